/*
 * Classifies the forms a Java type reference can take.
 */
package com.alibaba.bizworks.ads.code.java.consts

enum class JavaTypeKind {
    PRIMITIVE,
    CLASS,
    ARRAY,
    TYPE_VAR,
    WILDCARD,
    PARAMETERIZED;

}
