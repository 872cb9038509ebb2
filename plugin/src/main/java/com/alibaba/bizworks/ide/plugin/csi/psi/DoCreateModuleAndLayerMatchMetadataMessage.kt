/*
 * Lazily built debug text for when none of a class's metadata matches the scan's module and layer,
 * naming that metadata, the module needed and the current kind.
 */
package com.alibaba.bizworks.ide.plugin.csi.psi

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext

class DoCreateModuleAndLayerMatchMetadataMessage(
    private val sourceMeta: MdFile,
    private val moduleVO: ModuleVO,
    private val scanContext: ScanContext,
) : () -> Any {

    override fun invoke(): Any {
        // trimIndent strips the shared indentation; a scan without current metadata prints the
        // kind as null.
        return """
                    kind 为 [${sourceMeta.kind}] 的元数据 [${sourceMeta.name}] 未在 codeMidMeta 中找到 module 匹配，且层次匹配的元数据。
                    需新创建副本。
                    需要的 module: [${moduleVO.projectCode}/${moduleVO.moduleCode}]
                    需要匹配层次的 kind: [${scanContext.currentMeta?.kind}]
                """.trimIndent()
    }
}
