/*
 * Kinds of program element a fully qualified name can denote.
 */
package com.alibaba.bizworks.ide.common.lang

enum class FqnType {
    PACKAGE,
    CLASS,
    FIELD,
    METHOD,
    PARAM;
}
