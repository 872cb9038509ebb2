/*
 * String tags naming which kind of AST reference an element holds.
 */
package com.alibaba.bizworks.ads.code.java

/**
 * elementRef的类型
 */
object AstRefType {

    const val NONE = "NONE"

    const val PSI = "PSI"

    const val JAVA_PARSER = "JAVA_PARSER"
}
