/*
 * Runs the init block on a fresh file builder and returns what it builds.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.spec.JavaFile

fun javaFile(init: DslJavaFileBuilder.() -> Unit): JavaFile {
    val builder = DslJavaFileBuilder()
    init(builder)
    return builder.build()
}
