package com.alibaba.bizworks.ide.csi;

/**
 * 具有名字及限定名的程序元素，本身必须是唯一的
 */
public interface CsiQualifiedNamedElement extends CsiNamedElement {

    /**
     * 限定名称，需要在一切范畴下唯一
     *
     * @return 限定名称
     */
    String getQualifiedName();
}
