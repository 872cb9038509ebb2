/*
 * Decides whether a PSI file is a Java file whose top-level classes or their direct inner classes
 * carry any annotation listed in MdFileAnno.TYPE_META_ANNOS.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MdFileAnno
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.JvmStatic

object PsiFileUtils {

    @JvmStatic
    fun isMetaFile(file: PsiFile?): Boolean {
        if (file !is PsiJavaFile) {
            return false
        }

        // Only one level of nesting is searched, so classes inside inner classes are not examined.
        val classesWithInner = file.classes.flatMap { listOf(it) + it.innerClasses }
        var flag = false

        for (psiClass in classesWithInner) {
            for (anno in MdFileAnno.TYPE_META_ANNOS) {
                AppUiUtil.allowSlowOperations {
                    val hasAnnotation = psiClass.hasAnnotation(anno.fqn)
                    if (hasAnnotation) {
                        flag = true
                    }
                }
                // The search stops at the first match, so later annotations and classes are not
                // queried.
                if (flag) {
                    break
                }
            }

            if (flag) {
                break
            }
        }
        return flag
    }
}
