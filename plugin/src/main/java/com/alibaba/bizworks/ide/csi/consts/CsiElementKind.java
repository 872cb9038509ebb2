/*
 * Coarse groups of element types, e.g. FIELD and METHOD under MEMBER.
 */
package com.alibaba.bizworks.ide.csi.consts;

/**
 * 元素类别
 */
public enum CsiElementKind {
    CLASS, MEMBER, PARAM, TYPE, OTHER;
}
