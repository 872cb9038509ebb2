/*
 * Lazily built debug text, logged when a type's fqn is not indexed and is scanned for the given
 * project and module.
 */
package com.alibaba.bizworks.ide.plugin.csi.psi

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO

class GetObjectCodeMidMetaMessage(
    private val fqn: String,
    private val moduleVO: ModuleVO,
) : () -> Any {

    override fun invoke(): Any {
        return "类型 [${fqn}] 未在 index 中找到。需新创建。module: ${moduleVO.projectCode}/${moduleVO.moduleCode}"
    }
}
