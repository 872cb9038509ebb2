/*
 * Declaration node in which member variables, functions and parameters nest as further
 * declarations.
 */
package com.alibaba.bizworks.codeinsight.adl;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

@Data
public class AdlDeclaration extends AdlTypedNode {
    private List<AdlAnnotation> annotations;
    private AdlID name;
    private List<AdlDeclaration> memberVarList;
    private List<AdlDeclaration> funcList;
    private AdlType type;
    private List<AdlDeclaration> parameters;
    /**
     * Maps the JSON key return, a Java keyword, onto returnType.
     */
    @JsonProperty("return")
    private AdlType returnType;
}
