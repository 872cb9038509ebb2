/*
 * Element types, each pairing a string code with a coarse CsiElementKind; CsiElement.getEleType
 * picks one for each element.
 */
package com.alibaba.bizworks.ide.csi.consts;

/**
 * 程序元素类型
 */
public enum CsiElementType {
    /**
     * Each code equals the constant's own name, e.g. INPUT_PARAMETER has code "INPUT_PARAMETER"
     * and kind PARAM. The four class kinds share kind CLASS, and both parameter types share PARAM.
     */
    CLASS("CLASS", CsiElementKind.CLASS)
    , INTERFACE("INTERFACE", CsiElementKind.CLASS)
    , ANNOTATION("ANNOTATION", CsiElementKind.CLASS)
    , ENUM("ENUM", CsiElementKind.CLASS)
    , FIELD("FIELD", CsiElementKind.MEMBER)
    , METHOD("METHOD", CsiElementKind.MEMBER)
    , INPUT_PARAMETER("INPUT_PARAMETER", CsiElementKind.PARAM)
    , OUTPUT_PARAMETER("OUTPUT_PARAMETER", CsiElementKind.PARAM)
    , TYPE("TYPE", CsiElementKind.TYPE)
    , MODIFIER("MODIFIER", CsiElementKind.OTHER)
    , PACKAGE("PACKAGE", CsiElementKind.OTHER)
    ;

    /**
     * Both fields are final and set only by the constructor, so a constant's code and kind never
     * change.
     */
    private final String code;
    private final CsiElementKind kind;

    CsiElementType(String code, CsiElementKind kind) {
        this.code = code;
        this.kind = kind;
    }

    public String getCode() {
        return code;
    }

    public CsiElementKind getKind() {
        return kind;
    }
}
