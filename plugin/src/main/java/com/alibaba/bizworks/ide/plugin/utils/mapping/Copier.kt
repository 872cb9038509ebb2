/*
 * Provides static deep-clone and merge helpers: clone goes through one shared Cloner, and merge
 * delegates to a mapper obtained once from MetaUtils.getNewMetaMapper().
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping

import com.alibaba.bizworks.ide.plugin.domain.codescan.model.CodeMidMeta
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.GlobalScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.utils.common.MetaUtils
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.ObjMapper
import com.rits.cloning.Cloner
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object Copier {
    @JvmField
    val CLONER = Cloner()

    /**
     * Instances of these scan model and context types are shared by reference during a deep clone,
     * so a clone still points at the same objects.
     */
    init {
        CLONER.dontClone(CodeMidMeta::class.java)
        CLONER.dontClone(ScanContext::class.java)
        CLONER.dontClone(ScanContext.Companion::class.java)
        CLONER.dontClone(GlobalScanContext::class.java)
    }

    private val OBJ_MAPPER: ObjMapper = MetaUtils.getNewMetaMapper()

    @JvmStatic
    fun <T> clone(source: T): T {
        return CLONER.deepClone(source)
    }

    @JvmStatic
    fun <T> merge(dest: T, source: T) {
        OBJ_MAPPER.merge(dest, source)
    }
}
