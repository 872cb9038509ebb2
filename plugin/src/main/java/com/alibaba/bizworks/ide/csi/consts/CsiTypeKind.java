/*
 * Tells whether a CsiType is a primitive or refers to a class.
 */
package com.alibaba.bizworks.ide.csi.consts;

/**
 * 类型类型
 */
public enum  CsiTypeKind {
    PRIMITIVE, CLASS
    ;
}
