/*
 * Enumerates node kinds, each carrying a string value equal to its constant name, and maps such
 * strings back to constants.
 */
package com.alibaba.bizworks.codeinsight.adl;

public enum AdlNodeType {
    ID("ID"),
    BoundedContext("BoundedContext"),

    SingleElementAnnotation("SingleElementAnnotation"),
    NormalAnnotation("NormalAnnotation"),
    MarkerAnnotation("MarkerAnnotation"),
    StringLiteral("StringLiteral"),

    ServiceDecl("ServiceDecl"),
    EntityDecl("EntityDecl"),
    StructDecl("StructDecl"),

    FuncDecl("FuncDecl"),
    MemberVarDecl("MemberVarDecl"),
    FormalDecl("FormalDecl"),
    VoidType("VoidType"),
    StringType("StringType"),
    IntType("IntType"),
    DateType("DateType"),
    ListType("ListType"),
    MapType("MapType"),
    UserType("UserType"),

    xxx("xxx");


    private String value;

    AdlNodeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans values() in order: a null value yields VoidType, a match such as "ListType" yields
     * ListType, and any unmatched string yields null, so callers must handle null.
     */
    public static AdlNodeType fromValue(String value) {
        if (value == null)
            return VoidType;
        for (AdlNodeType nodeType : values()) {
            if (nodeType.getValue().equals(value)) {
                return nodeType;
            }
        }
        return null;
    }
}
