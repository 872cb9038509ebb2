/*
 * Tree model behind the ADL structure view, rooted at an AdlStructureViewElement for the whole
 * file. It reports fields and functions as leaves, never forces an expand arrow, and offers
 * alphabetical sorting.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.structureview

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFile
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFunction
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.StructureViewModelBase
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.Sorter
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile

class AdlStructureViewModel(
    psiFile: PsiFile, editor: Editor?
) : StructureViewModelBase(
    psiFile, editor, AdlStructureViewElement(psiFile)
), StructureViewModel.ElementInfoProvider {
    override fun isAlwaysShowsPlus(element: StructureViewTreeElement?): Boolean {
        return false
    }

    override fun isAlwaysLeaf(element: StructureViewTreeElement?): Boolean {
        // A null node is never treated as a leaf.
        val value = element?.value ?: return false
        return value is PsiAdlField || value is PsiAdlFunction
    }

    init {
        // These classes are the elements the view can match to the caret position. PsiAdlField is
        // not listed, so a caret inside a field maps to its enclosing model or file.
        withSuitableClasses(
            PsiAdlFile::class.java,
            PsiAdlModel::class.java,
            PsiAdlFunction::class.java
        )
        // Alphabetical order is offered as a toggle in the view.
        withSorters(Sorter.ALPHA_SORTER)
    }
}
