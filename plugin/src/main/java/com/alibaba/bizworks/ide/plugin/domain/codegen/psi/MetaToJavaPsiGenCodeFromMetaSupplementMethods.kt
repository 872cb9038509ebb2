/*
 * Generates the metadata methods that the class lacks, using the given absent-method map together
 * with the full metadata method list.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon
import com.intellij.psi.PsiClass
import java.util.HashMap
import kotlin.jvm.functions.Function0

/**
 * Unlike the extension-point writer, this one requires a non-null absent-method map.
 */
private class MetaToJavaPsiGenCodeFromMetaSupplementMethods(
    private val psiClass: PsiClass,
    private val absentMethods: HashMap<String, MdMethod?>,
    private val metadata: MdFile
) :
    Function0<Unit> {
    override fun invoke() {
        // Both the filtered map and the complete metadata.methods list are passed, so the helper
        // has the full method set as well as the missing subset.
        SupplementMetadataCommon.generateMethods(psiClass, absentMethods, metadata.methods)
    }
}
