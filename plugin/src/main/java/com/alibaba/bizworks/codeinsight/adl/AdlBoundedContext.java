/*
 * Named bounded context node carrying its annotations and a list of declarations.
 */
package com.alibaba.bizworks.codeinsight.adl;

import lombok.Data;

import java.util.List;

@Data
public class AdlBoundedContext extends AdlTypedNode {
    private List<AdlAnnotation> annotations;
    private AdlID name;
    private List<AdlDeclaration> decls;
}
