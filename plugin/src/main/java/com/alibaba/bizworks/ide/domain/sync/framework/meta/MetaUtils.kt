/*
 * Sets the given MdFile as owner of its fields and of every method's inputs and output, skipping
 * null lists or outputs. Business operations also have their API operation's inputs and output
 * linked.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta

import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.file.MdFile

object MetaUtils {
    @JvmStatic
    fun setOwner(metadata: MdFile) {
        metadata.fields?.forEach {
            it.owner = metadata
        }
        metadata.methods?.forEach {
            if (it is MdBusinessOperation) {
                it.apiOperation?.inputs?.forEach { input ->
                    input.owner = metadata
                }
                it.apiOperation?.output?.owner = metadata
            }
            it.inputs?.forEach { input ->
                input.owner = metadata
            }
            it.output?.owner = metadata
        }
    }
}
