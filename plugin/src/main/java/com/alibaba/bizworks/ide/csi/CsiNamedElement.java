/*
 * Contract for analysis elements that expose a simple, unqualified name.
 */
package com.alibaba.bizworks.ide.csi;

/**
 * 具有名字的程序元素
 */
public interface CsiNamedElement extends CsiElement {
    String getName();
}
