/*
 * Models a method as its inherited member data plus its input parameters. The signature is rebuilt
 * on every call from the current name and parameter list rather than stored.
 */
package com.alibaba.bizworks.ide.csi.model;

import com.alibaba.bizworks.ide.csi.CsiTypeParametersOwner;
import com.alibaba.bizworks.ide.csi.support.AbstractMember;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 方法
 */
public class CsiMethod extends AbstractMember implements CsiTypeParametersOwner {

    /**
     * 入参列表
     */
    private List<InputParameter> parameters;

    /**
     * Name followed by the qualified parameter types, e.g. foo(java.lang.String,int), so overloads
     * differ. Null while the name is unset.
     */
    @Override
    public String getSignature() {
        if (getName() == null) {
            return null;
        }
        // A null list gives empty parentheses, e.g. foo(). A parameter with no type, or a type
        // with no qualified name, prints as null through String.valueOf, e.g. foo(null,int).
        String params = parameters == null ? "" : parameters.stream()
                .map(p -> p.getType() == null ? null : p.getType().getQualifiedName())
                .map(String::valueOf)
                .collect(Collectors.joining(","));
        return getName() + "(" + params + ")";
    }

    public List<InputParameter> getParameters() {
        return parameters;
    }

    /**
     * The list reference is kept as given, so later changes to that list show up in getSignature.
     */
    public void setParameters(List<InputParameter> parameters) {
        this.parameters = parameters;
    }
}
