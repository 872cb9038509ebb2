/*
 * Decides which PSI fields, methods and superclasses should be left out. Fields are dropped for
 * serialVersionUID, enum constants, static finals, the transient modifier, or Gson and Jackson
 * annotations. Annotation checks read attributes through PsiMetaMapper.resolveAttributeValue and
 * throw PsiResolveException when a value is not a Boolean.
 */
package com.alibaba.bizworks.ide.plugin.csi.psi

import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.plugin.bwf.AnnotationConsts
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanHelper
import com.alibaba.bizworks.ide.plugin.utils.psi.isFinal
import com.alibaba.bizworks.ide.plugin.utils.psi.isPublic
import com.alibaba.bizworks.ide.plugin.utils.psi.isStatic
import com.alibaba.bizworks.ide.plugin.utils.psi.isStaticFinal
import com.alibaba.bizworks.ide.plugin.utils.psi.isTransient
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiEnumConstant
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifierList

object PsiIgnores {

    /**
     * Has no logic of its own: the answer depends only on whether ScanHelper reports the name as
     * under an excluded package.
     */
    fun isIgnoredSuperClass(fqn: String): Boolean {
        return ScanHelper.isUnderExcludePackage(fqn)
    }

    /**
     * A field with no modifier list is never ignored. With the default flag, `static final int
     * MAX` returns true. Passing false keeps it, while serialVersionUID and enum constants are
     * still dropped.
     */
    fun isIgnore(psiField: PsiField, ignoreStaticAndFinal: Boolean = true): Boolean {
        val modifierList: PsiModifierList = psiField.modifierList ?: return false
        val name: String = psiField.name
        // && binds tighter than ||, so the static-final test applies only when
        // ignoreStaticAndFinal is true.
        return isSerialVersionUID(name, modifierList) || isEnumConst(psiField)
                || ignoreStaticAndFinal && modifierList.isStaticFinal
    }

    private fun isEnumConst(psiField: PsiField): Boolean {
        return psiField is PsiEnumConstant
    }

    /**
     * Matches by name and public visibility alone, not by parameter list.
     */
    fun isIgnore(psiMethod: PsiMethod): Boolean {
        val psiModifierList: PsiModifierList = psiMethod.modifierList
        val name: String = psiMethod.name
        return isHashCode(name, psiModifierList) || isEquals(name, psiModifierList)
    }

    private fun isHashCode(name: String, modifierList: PsiModifierList): Boolean {
        return name == "hashCode" && modifierList.isPublic
    }

    private fun isEquals(name: String, modifierList: PsiModifierList): Boolean {
        return name == "equals" && modifierList.isPublic
    }

    /**
     * Requires both static and final, so an instance field named serialVersionUID is kept.
     */
    private fun isSerialVersionUID(name: String, modifierList: PsiModifierList): Boolean {
        return name == "serialVersionUID" && modifierList.isStatic
                && modifierList.isFinal
    }

    /**
     * A missing modifier list means the field is kept.
     */
    fun shouldIgnoreForTransient(psiField: PsiField): Boolean {
        val modifierList: PsiModifierList? = psiField.modifierList
        return if (modifierList != null) modifierList.isTransient else false
    }

    fun shouldIgnoreForGson(psiField: PsiField): Boolean {
        val annotation: PsiAnnotation = psiField.getAnnotation(AnnotationConsts.GSON_EXPOSE) ?: return false
        var o: Any? = PsiMetaMapper.resolveAttributeValue(
            annotation,
            "serialize",
            true
        ) ?: return false
        // Any non-Boolean value, such as a String, is rejected with PsiResolveException.
        if (o !is Boolean) {
            throw PsiResolveException("注解属性[serialize]的值类型 " + o!!.javaClass.canonicalName + " 与期望不符！")
        }
        o = PsiMetaMapper.resolveAttributeValue(
            annotation,
            "serialize",
            true
        )
        if (o != null && o !is Boolean) {
            throw PsiResolveException(
                "注解属性[serialize]的值类型 " + o.javaClass.canonicalName + " 与期望不符！"
            )
        }
        // The result is the negation of serialize. For example, @Expose(serialize = false) returns
        // true.
        return !(o as Boolean)
    }

    fun shouldIgnoreForJackson(psiField: PsiField): Boolean {
        val annotation: PsiAnnotation = psiField.getAnnotation(AnnotationConsts.JACKSON_JSON_IGNORE)
            ?: return false
        var o: Any? = PsiMetaMapper.resolveAttributeValue(
            annotation,
            "value",
            true
        ) ?: return true
        if (o !is Boolean) {
            throw PsiResolveException("注解属性[value]的值类型 " + o!!.javaClass.canonicalName + " 与期望不符！")
        }
        o = PsiMetaMapper.resolveAttributeValue(
            annotation,
            "value",
            true
        )
        if (o != null && o !is Boolean) {
            throw PsiResolveException(
                "注解属性[value]的值类型 " + o.javaClass.canonicalName + " 与期望不符！"
            )
        }
        // Returns value itself, so @JsonIgnore(false) keeps the field.
        return o as Boolean
    }
}
