package com.alibaba.bizworks.codeinsight.adl;

import lombok.Data;

/**
 * An identifier; text is the name as written.
 */
@Data
public class AdlID extends AdlTypedNode {
    private String text;
}
