/*
 * The contract for named creators that turn a FileGenContext subtype into a String.
 */
package com.alibaba.bizworks.generator.core.creator

import com.alibaba.bizworks.generator.core.context.FileGenContext

interface GenFileCreator<T : FileGenContext> {

    val name: String

    fun create(model: T): String
}
