package com.alibaba.bizworks.codeinsight;

import lombok.Data;

/**
 * Input for creating a project skeleton at parentRootPath/projectName. group must be a valid Java
 * package name; language, framework and architectureTemplate end up as descriptor labels.
 */
@Data
public class CreateMavenProjectRequest {
    private String parentRootPath;
    private String projectName;
    private String group;
    private String description;
    /**
     * Version of the starter jar named in run.sh; null means "1.0.0".
     */
    private String version;
    private String language;
    private String framework;
    private String architectureTemplate;
    /**
     * Whether the demo ADL, metadata and sources are generated as well.
     */
    private Boolean isGenDemo = false;
}
