package com.alibaba.bizworks.generator.core.generate

import com.alibaba.bizworks.generator.core.file.FileModel

/**
 * Simple gen result
 */
data class SimpleGenResult(
    override val success: Boolean,
    override val genFiles: List<FileModel> = listOf()
) : GenResult
