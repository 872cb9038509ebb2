package com.alibaba.bizworks.codeinsight.adl;

import lombok.Data;

/**
 * An expression, such as a string literal; value is its literal value.
 */
@Data
public class AdlExpression extends AdlTypedNode {
    private String value;
}
