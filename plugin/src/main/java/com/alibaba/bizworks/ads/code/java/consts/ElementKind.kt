/*
 * Enumerates kinds of declared code elements, each with a lowercase text code and a group: the
 * first six default to CLASS, field through enum constant are MEMBER, and JAVA_DOC is OTHER.
 */
package com.alibaba.bizworks.ads.code.java.consts

enum class ElementKind(val code: String, val group: ElementKindGroup = ElementKindGroup.CLASS) {
    CLASS_DECL("class_decl"),
    ABSTRACT_DECL("abstract_decl"),
    INTERFACE_DECL("interface_decl"),
    RECORD_DECL("record_decl"),
    ENUM_DECL("enum_decl"),
    ANNOTATION_DECL("annotation_decl"),
    FIELD_DECL("field_decl", ElementKindGroup.MEMBER),
    CONSTRUCTOR_DECL("constructor_decl", ElementKindGroup.MEMBER),
    METHOD_DECL("method_decl", ElementKindGroup.MEMBER),
    PARAMETER_DECL("parameter_decl", ElementKindGroup.MEMBER),
    ENUM_CONSTANT("enum_constant", ElementKindGroup.MEMBER),
    JAVA_DOC("java_doc", ElementKindGroup.OTHER)
    ;

    companion object {
        @JvmStatic
        fun fromCode(code: String): ElementKind? {
            // Matches ignoring case, so "CLASS_DECL" also resolves; an unknown code yields null.
            return entries.find { it.code.equals(code, ignoreCase = true) }
        }
    }
}
