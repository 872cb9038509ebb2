package com.alibaba.bizworks.codeinsight.adl;

import lombok.Data;

/**
 * Base of every ADL syntax node: nodeType holds an {@link AdlNodeType} value, such as "EntityDecl".
 */
@Data
public class AdlTypedNode {
    private String nodeType;
}
