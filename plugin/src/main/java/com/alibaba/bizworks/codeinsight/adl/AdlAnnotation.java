/*
 * Annotation node holding a name, a single element value and element-value pairs.
 */
package com.alibaba.bizworks.codeinsight.adl;

import lombok.Data;

import java.util.List;

@Data
public class AdlAnnotation extends AdlTypedNode {
    private AdlID name;
    private AdlExpression elementValue;
    private List<AdlElementValuePair> elementValuePairs;
}
