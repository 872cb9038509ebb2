/*
 * Finds which extension-point methods from the metadata the class does not yet have.
 * absentExtensionPointReader builds and invokes the function object at once and returns the
 * result.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon
import com.intellij.psi.PsiClass
import java.util.HashMap
import kotlin.jvm.functions.Function0

private class MetaToJavaPsiFilterAbsentExtensionPoint(private val psiClass: PsiClass, private val metadata: MdFile) :
    Function0<HashMap<String, MdMethod?>?> {
    /**
     * Returns a map from String keys to possibly null MdMethod values, or null itself;
     * extensionPointWriter accepts exactly this nullable map, so the result can be passed straight
     * to it.
     */
    override fun invoke() = SupplementMetadataCommon.filterAbsentExtensionMethods(psiClass, metadata.methods)
}

/**
 * Reads which extension-point methods the class still lacks.
 */
internal fun absentExtensionPointReader(psiClass: PsiClass, metadata: MdFile): HashMap<String, MdMethod?>? =
    MetaToJavaPsiFilterAbsentExtensionPoint(psiClass, metadata)()
