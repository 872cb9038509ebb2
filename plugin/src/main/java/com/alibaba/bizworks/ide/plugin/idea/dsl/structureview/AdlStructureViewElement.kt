/*
 * Wraps one PSI element of an ADL file as a node in the IDE structure view. Navigation is passed
 * to the element when it is Navigatable, and the label comes from its NavigationItem presentation.
 * Child nodes are built only when the view asks for them. Each child is a direct PSI child of a
 * type chosen for the parent's kind, wrapped in a new AdlStructureViewElement, so the tree grows
 * level by level from the file root given by AdlStructureViewModel.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.structureview

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlApplicationServiceModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlBoundedContextModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlEntityModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFile
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFunction
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlStructObjectModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlValueObjectModel
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.navigation.NavigationItem
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

class AdlStructureViewElement(
    private val element: PsiElement
) : StructureViewTreeElement {

    override fun navigate(requestFocus: Boolean) {
        (element as? Navigatable)?.navigate(requestFocus)
    }

    override fun canNavigate(): Boolean {
        // An element that is not Navigatable reports false, so the view never offers to jump to
        // it.
        return (element as? Navigatable)?.canNavigate() ?: false
    }

    override fun canNavigateToSource(): Boolean {
        return (element as? Navigatable)?.canNavigateToSource() ?: false
    }

    override fun getValue(): Any {
        return element
    }

    override fun getPresentation(): ItemPresentation {
        // The node's text and icon come from the element's own presentation.
        return (element as? NavigationItem)?.presentation!!
    }

    override fun getChildren(): Array<TreeElement> {
        // Files and bounded contexts list only their nested models. The four concrete model kinds
        // list only fields and functions. Any other element lists all three, so a generic model
        // such as a plain PsiAdlModel can show nested models, fields and functions together.
        return when (element) {
            is PsiAdlFile -> {
                element.childToViewElement(PsiAdlModel::class.java)
            }
            is PsiAdlBoundedContextModel -> {
                element.childToViewElement(PsiAdlModel::class.java)
            }
            is PsiAdlEntityModel, is PsiAdlApplicationServiceModel, is PsiAdlStructObjectModel, is PsiAdlValueObjectModel -> {
                element.childToViewElement(PsiAdlField::class.java, PsiAdlFunction::class.java)
            }
            else -> {
                element.childToViewElement(PsiAdlModel::class.java, PsiAdlField::class.java, PsiAdlFunction::class.java)
            }
        }
    }

    /**
     * Only direct children that match any of the given classes are collected, not deeper
     * descendants. An element with no matching children yields an empty array, which the view
     * shows as a node with nothing under it.
     */
    private fun <T : PsiElement> PsiElement.childToViewElement(vararg aClass: Class<out T>): Array<TreeElement> {
        return PsiTreeUtil.getChildrenOfAnyType(this, *aClass).map {
            AdlStructureViewElement(it)
        }.toTypedArray()
    }
}
