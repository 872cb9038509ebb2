/*
 * Contract for elements that expose their list of modifiers.
 */
package com.alibaba.bizworks.ide.csi;

import com.alibaba.bizworks.ide.csi.model.CsiModifier;

import java.util.List;

/**
 * 修饰符拥有者
 */
public interface CsiModifiersOwner extends CsiElement {

    List<CsiModifier> getModifiers();

}
