/*
 * Holds the outcome of a generation run as a success flag plus the generated files. The companion
 * provides shared results with no files, and factories that wrap an optional file list in a
 * SimpleGenResult.
 */
package com.alibaba.bizworks.generator.core.generate

import com.alibaba.bizworks.generator.core.file.FileModel

/**
 * 生成结果
 */
interface GenResult {
    val success: Boolean

    val genFiles: List<FileModel>

    companion object {
        val SUCCESS: SimpleGenResult = SimpleGenResult(true)
        val FAIL: SimpleGenResult = SimpleGenResult(false)

        fun success(
            genFiles: List<FileModel> = listOf()
        ): GenResult {
            return SimpleGenResult(true, genFiles)
        }

        fun fail(
            genFiles: List<FileModel> = listOf()
        ): GenResult {
            return SimpleGenResult(false, genFiles)
        }
    }

}
