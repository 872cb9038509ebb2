/*
 * Supplies the structure view for an ADL file. Each time the platform asks for a model, the
 * returned builder creates a new AdlStructureViewModel rooted at that file, passing the editor
 * along, which may be null.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.structureview

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder
import com.intellij.lang.PsiStructureViewFactory
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile

class AdlStructureViewFactory : PsiStructureViewFactory {
    override fun getStructureViewBuilder(psiFile: PsiFile): StructureViewBuilder {
        return object : TreeBasedStructureViewBuilder() {
            override fun createStructureViewModel(editor: Editor?): StructureViewModel {
                return AdlStructureViewModel(psiFile, editor)
            }
        }
    }
}
