/*
 * Live template context that makes templates registered under the Adl context available only while
 * the file being edited is an ADL PSI file.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.templates

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFile
import com.intellij.codeInsight.template.TemplateActionContext
import com.intellij.codeInsight.template.TemplateContextType

class AdlLiveTemplateContextType : TemplateContextType("Adl", "Asset Development Language") {

    companion object {
        const val ID = "Adl"
    }

    override fun isInContext(templateActionContext: TemplateActionContext): Boolean {
        val psiFile = templateActionContext.file
        return psiFile is PsiAdlFile
    }
}
