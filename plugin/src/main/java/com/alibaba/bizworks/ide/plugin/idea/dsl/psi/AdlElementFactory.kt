/*
 * Builds standalone ADL identifier elements by writing a name into a small in-memory ADL source
 * text, parsing that text as a file, and taking the first model id or member id from the resulting
 * tree. The manipulator uses these fresh ids to splice a changed name into an existing tree.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlFileType
import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlLanguage
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.impl.PsiFileFactoryImpl
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.testFramework.LightVirtualFile

object AdlElementFactory {
    /**
     * 对于给定的名称 name 动态创建一个附带 id 的虚拟文件
     * [isModel] 表示是否创建 ModelId 或者 MemberId
     */
    fun createIdentifierFromText(myProject: Project?, name: String, isModel: Boolean = true): PsiAdlId? {
        // The result is null whenever the parsed dummy tree holds no id of the requested kind, so
        // callers must handle a name that does not parse as an id.
        val dummyFile = createDummyFile(myProject, getIdDummyText(name, isModel))
        return when {
            isModel -> PsiTreeUtil.findChildOfType(dummyFile, PsiAdlModelId::class.java)
            else -> PsiTreeUtil.findChildOfType(dummyFile, PsiAdlMemberId::class.java)
        }
    }

    /**
     * A model name becomes the BoundedContext name. A member name becomes a String field of an
     * entity nested in a bounded context, so it parses as a member id.
     */
    private fun getIdDummyText(name: String, isModel: Boolean) = when {
        isModel -> {
            """
                BoundedContext $name
            """.trimIndent()
        }

        else -> {
            """
                 BoundedContext Dummy{
                     Entity DummyEntity{
                         $name: String
                     }                
                 }
            """.trimIndent()
        }
    }

    private fun createDummyFile(myProject: Project?, text: String): PsiFile {
        val name = "dummy." + AdlFileType.INSTANCE.defaultExtension
        // The file lives only in memory on a LightVirtualFile. The !! turns a failed PSI setup
        // into an exception rather than a null result.
        return (PsiFileFactory.getInstance(myProject) as PsiFileFactoryImpl).trySetupPsiForFile(
            LightVirtualFile(name, AdlFileType.INSTANCE, text), AdlLanguage.INSTANCE, false, true
        )!!
    }
}
