/*
 * Request data: the target project directory plus ADL JSON documents, either listed or keyed by
 * metadata file name.
 */
package com.alibaba.bizworks.codeinsight;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class GenerateProjectSourceByDSLRequest {
    private String projectPath;
    private List<String> dslJsons;
    private Map<String, String> dslJsonsMap;
}
