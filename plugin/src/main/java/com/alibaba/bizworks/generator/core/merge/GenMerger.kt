/*
 * Declares a merger contract in which isApplicable tests a new FileModel against the GenContext
 * and merge acts on that model, returning nothing.
 */
package com.alibaba.bizworks.generator.core.merge

import com.alibaba.bizworks.generator.core.context.GenContext
import com.alibaba.bizworks.generator.core.file.FileModel

interface GenMerger {

    fun isApplicable(newFileModel: FileModel, genContext: GenContext): Boolean

    fun merge(newFileModel: FileModel, genContext: GenContext):Unit
}
