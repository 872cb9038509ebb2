package com.alibaba.bizworks.codeinsight.adl;

import lombok.Data;

/**
 * One name = value attribute of a normal annotation.
 */
@Data
public class AdlElementValuePair extends AdlTypedNode {
    private AdlID name;
    private AdlExpression value;
}
