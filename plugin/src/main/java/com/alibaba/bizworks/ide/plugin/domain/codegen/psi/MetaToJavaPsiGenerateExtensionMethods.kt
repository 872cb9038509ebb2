/*
 * Writes the extension-point methods the class lacks. extensionPointWriter wraps the class, the
 * absent map and the metadata in a no-argument function object and runs it immediately.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon
import com.intellij.psi.PsiClass
import java.util.HashMap
import kotlin.jvm.functions.Function0

/**
 * absentExtensionPoint may be null, which matches the nullable result of
 * absentExtensionPointReader.
 */
private class MetaToJavaPsiGenerateExtensionMethods(
    private val psiClass: PsiClass,
    private val absentExtensionPoint: HashMap<String, MdMethod?>?,
    private val metadata: MdFile
) :
    Function0<Unit> {
    override fun invoke() {
        // Passes the absent subset together with the full metadata.methods list; to generate only
        // what is missing, call the reader first, on the current class, and pass its result here.
        SupplementMetadataCommon.generateExtensionMethods(psiClass, absentExtensionPoint, metadata.methods)
    }
}

/**
 * Writes the missing extension-point methods.
 */
internal fun extensionPointWriter(psiClass: PsiClass, absentExtensionPoint: HashMap<String, MdMethod?>?, metadata: MdFile): Unit =
    MetaToJavaPsiGenerateExtensionMethods(psiClass, absentExtensionPoint, metadata)()
