/*
 * Supported source file types, each identified by a short code string.
 */
package com.alibaba.bizworks.generator.core.file

enum class FileType(val code: String) {
    JAVA("java"),
    KOTLIN("kt");

    companion object {
        /**
         * Exact, case-sensitive match on code; returns null for any unknown code.
         */
        fun of(code: String): FileType? {
            return FileType.entries.find {
                it.code == code
            }
        }
    }
}
