/*
 * Named element that holds a modifier list and returns it through the CsiModifiersOwner contract.
 */
package com.alibaba.bizworks.ide.csi.support;

import com.alibaba.bizworks.ide.csi.CsiModifiersOwner;
import com.alibaba.bizworks.ide.csi.model.CsiModifier;

import java.util.List;

/**
 * 修饰符对象支持类
 */
public abstract class AbstractModifierListOwner extends AbstractNamedElement
        implements CsiModifiersOwner {

    private List<CsiModifier> modifiers;

    /**
     * Returns the stored list itself rather than a copy.
     */
    @Override
    public List<CsiModifier> getModifiers() {
        return this.modifiers;
    }
}
