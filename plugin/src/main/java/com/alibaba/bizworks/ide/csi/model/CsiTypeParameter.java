/*
 * Generic type variable holding a name, its bound types and the element that declares it; it is a
 * plain holder with no logic.
 */
package com.alibaba.bizworks.ide.csi.model;

import com.alibaba.bizworks.ide.csi.CsiTypeDeclaration;
import com.alibaba.bizworks.ide.csi.CsiTypeParametersOwner;

import java.util.List;

/**
 * 类型变量
 */
public class CsiTypeParameter implements CsiTypeDeclaration {

    private String name;
    /**
     * Upper bounds, e.g. Number for <T extends Number>; the list reference is stored as given.
     */
    private List<CsiType> bounds;
    /**
     * The declaring element; setting it does not register this variable with that owner.
     */
    private CsiTypeParametersOwner owner;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CsiType> getBounds() {
        return bounds;
    }

    public void setBounds(List<CsiType> bounds) {
        this.bounds = bounds;
    }

    public CsiTypeParametersOwner getOwner() {
        return owner;
    }

    public void setOwner(CsiTypeParametersOwner owner) {
        this.owner = owner;
    }
}
