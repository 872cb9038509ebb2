/*
 * Lists the parser kinds, each with a code equal to its constant name, and looks one up by code.
 */
package com.alibaba.bizworks.csi.parser.core.java

enum class JavaParserType(val code: String) {
    DEFAULT("DEFAULT"),
    JAVA_PARSER("JAVA_PARSER"),
    PSI("PSI");



    companion object {
        fun getByCode(code: String): JavaParserType {
            // Matching is case-sensitive, and an unknown code makes first throw
            // NoSuchElementException.
            return values().first { it.code == code }
        }
    }
}
