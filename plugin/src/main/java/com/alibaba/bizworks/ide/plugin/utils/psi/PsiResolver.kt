package com.alibaba.bizworks.ide.plugin.utils.psi

import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.TypeConversionUtil

/**
 * Resolves what a doc link such as `{@link ...}` names, in the scope of a context element: the
 * imports and package of its file and its enclosing classes.
 */
object PsiResolver {

    /**
     * The class a link names, its type, and the field or method after "#" (null when the link
     * names only the class).
     */
    class ResolvedMember(val psiClass: PsiClass, val psiType: PsiType, val member: PsiMember?)

    /**
     * A qualified name is looked up in the whole project with its libraries; a simple or partly
     * qualified name is resolved as it would be in the context's source.
     */
    fun resolveClass(name: String, context: PsiElement): PsiClass? {
        val text = name.trim()
        if (text.isEmpty()) return null
        val project = context.project
        val facade = JavaPsiFacade.getInstance(project)
        return facade.findClass(text, GlobalSearchScope.allScope(project))
            ?: facade.resolveHelper.resolveReferencedClass(text, context)
    }

    /**
     * Takes "Foo", "com.a.Foo", "Foo#CODE", "Foo#getCode()", "Foo#of(String, int)" or "#name"
     * (a member of the class around the context). Null when the class does not resolve.
     */
    fun resolveMemberInClass(text: String, context: PsiElement): ResolvedMember? {
        val classPart = text.substringBefore("#").trim()
        val memberPart = text.substringAfter("#", "").trim()
        val psiClass = if (classPart.isEmpty()) {
            PsiTreeUtil.getParentOfType(context, PsiClass::class.java, false)
        } else {
            resolveClass(classPart, context)
        } ?: return null
        val psiType = JavaPsiFacade.getElementFactory(context.project).createType(psiClass)
        val member = if (memberPart.isEmpty()) null else findMember(psiClass, memberPart)
        return ResolvedMember(psiClass, psiType, member)
    }

    /**
     * Without parentheses a field of that name comes first, then a method. With them, the method
     * whose parameter types match the listed ones (simple or qualified names, type arguments and
     * parameter names ignored), else the first with as many parameters.
     */
    private fun findMember(psiClass: PsiClass, memberText: String): PsiMember? {
        val name = memberText.substringBefore("(").trim()
        val methods = psiClass.findMethodsByName(name, true)
        if (!memberText.contains("(")) {
            return psiClass.findFieldByName(name, true) ?: methods.firstOrNull()
        }
        val paramTypes = memberText.substringAfter("(").substringBeforeLast(")")
            .split(",")
            .map { it.trim().substringBefore(" ").substringBefore("<") }
            .filter { it.isNotEmpty() }
        return methods.firstOrNull { hasParamTypes(it, paramTypes) }
            ?: methods.firstOrNull { it.parameterList.parametersCount == paramTypes.size }
    }

    private fun hasParamTypes(method: PsiMethod, paramTypes: List<String>): Boolean {
        val params = method.parameterList.parameters
        if (params.size != paramTypes.size) return false
        return params.zip(paramTypes).all { (param, written) ->
            val erased = TypeConversionUtil.erasure(param.type)
            erased.canonicalText == written || erased.presentableText == written
        }
    }
}
