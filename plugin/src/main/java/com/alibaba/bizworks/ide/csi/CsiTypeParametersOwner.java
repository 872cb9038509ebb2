package com.alibaba.bizworks.ide.csi;

/**
 * 能定义泛型变量的对象
 */
public interface CsiTypeParametersOwner extends CsiElement {
}
