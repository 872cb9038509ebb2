/*
 * Declares how a JavaFile is built from source text or a path; text given without a name gets a
 * generated file name.
 */
package com.alibaba.bizworks.csi.parser.core.java

import com.alibaba.bizworks.ads.code.java.spec.JavaFile

interface CsiJavaFactory {
    fun createFileFromText(text: String, name: String = randomFileName()): JavaFile
    fun createFileFromPath(path: String): JavaFile

    companion object {
        const val DUMMY_FILE_NAME_PREFIX = "DummyFileRandom"
        const val DEFAULT_EXTENSION = "java"

        fun randomFileName(): String {
            // Produces DummyFileRandom<current millis>.java, so two calls in the same millisecond
            // return the same name.
            return "${DUMMY_FILE_NAME_PREFIX}${System.currentTimeMillis()}.${DEFAULT_EXTENSION}"
        }
    }
}
