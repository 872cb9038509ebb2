package com.alibaba.bizworks.generator.core.file

import java.nio.charset.Charset

import kotlin.text.Charsets

/**
 * The basic file model, abstraction for the file generation.
 */
data class FileModel(
        /** The full path of the target file */
        var path: String,

        /** The model passed to the content generator */
        var originModel: Any? = null,

        /** The type of current file */
        var fileType: String? = FileType.JAVA.code,

        /** The charset of this file, default is utf-8 */
        var charset: Charset = Charsets.UTF_8,

        /** Skip the merge process. */
        var skipMerge: Boolean = false,

        /** The source code generator function. */
        var contentGen: (Any?) -> String
) {

    /**
     * Generated once on first read and cached; later changes to originModel or contentGen do not
     * change it, while copy() starts uncomputed.
     */
    val content: String by lazy {
        contentGen.invoke(originModel)
    }
}
