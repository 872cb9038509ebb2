/*
 * Class declaration kinds; getEleType maps each to a same-named CsiElementType.
 */
package com.alibaba.bizworks.ide.csi.consts;

/**
 * 类型类型
 */
public enum CsiClassKind {
    CLASS, INTERFACE, ANNOTATION, ENUM
    ;
}
