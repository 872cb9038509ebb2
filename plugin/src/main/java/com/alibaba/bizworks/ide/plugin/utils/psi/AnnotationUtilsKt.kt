/*
 * Reads annotations on PSI elements and turns their attribute values into plain Kotlin values
 * through PsiExpressionResolver. Lookups accept either a PsiAnnotationOwner or a
 * PsiModifierListOwner, and try the annotation owner first. Helpers that take several names pick
 * one annotation, then pick one attribute on it. The AsString variants pass the chosen value
 * through AnnotationUtils.trimAnnStr.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ide.common.utils.default
import com.alibaba.bizworks.ide.plugin.utils.tempRef.PsiExpressionResolver
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationOwner
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiModifierListOwner

/**
 * Builds a map of attribute name to resolved value; an attribute with no value expression maps to
 * null, and if a name repeats, toMap keeps the later entry.
 */
fun PsiAnnotation.attrsToMap(): Map<String, Any?> {
    return this.parameterList.attributes
        .map {
            val name = it.name.default("value")
            val value = it.value?.let { expr -> PsiExpressionResolver.resolvePsiVal(expr) }
            name to value
        }.toMap()
}

/**
 * The first listed name that is written on the annotation and resolves to a non-null value wins;
 * only when none is written do the declared defaults count, in the same order.
 */
fun PsiAnnotation.firstAttrOrNull(vararg attrs: String): Any? {
    // Both sequences are lazy, so the defaults are only looked up when no declared attribute
    // resolves.
    return (attrs.asSequence().map { this.findDeclaredAttributeValue(it) } + attrs.asSequence().map { this.findAttributeValue(it) })
        .filterNotNull()
        .mapNotNull { PsiExpressionResolver.resolvePsiVal(it) }
        .firstOrNull()
}

fun PsiAnnotation.firstAttrAsString(vararg attrs: String): String? {
    return this.firstAttrOrNull(*attrs)?.let { AnnotationUtils.trimAnnStr(it) }
}

/**
 * maxSuperLevel 从子接口/父类方向往上递归的最大层数，
 *   最大层数为3的意思，是子接口会递归查找最多3个级别的父接口或者父类
 */
fun PsiClass.findAnnotationIncludeSupers(
    fqn: String,
    maxSuperLevel: Int = 3,
): PsiAnnotation? {
    // Each level checks its own annotations first; with the default 3, the class and up to three
    // ancestor levels are searched, and at level 0 only the class's own annotations count.
    getAnnotation(fqn)?.let { return it }
    val nextMaxLevel = maxSuperLevel - 1
    if (nextMaxLevel < 0) {
        return null
    }
    // 迭代接口查找
    interfaces
        .asSequence()
        .filterNot { PsiResolverUtils.isUnderExcludePackage(it.qualifiedName) }
        .forEach {
            val anno = it.findAnnotationIncludeSupers(fqn, nextMaxLevel)
            if (anno != null) {
                return anno
            }
        }
    // 迭代父类查找
    superClass
        ?.takeIf { !PsiResolverUtils.isUnderExcludePackage(it.qualifiedName) }
        ?.findAnnotationIncludeSupers(fqn, nextMaxLevel)
        ?.let { return it }
    return null
}

fun PsiElement.findAnnMap(fqn: String): Map<String, Any?>? {
    return findAnnotation(fqn)?.attrsToMap()
}

fun PsiElement.hasAnnotation(fqn: String): Boolean {
    // The result is true only when the owner actually reports the annotation; an element that is
    // neither owner type gives false.
    return (this as? PsiAnnotationOwner)?.hasAnnotation(fqn)
        ?: (this as? PsiModifierListOwner)?.hasAnnotation(fqn) == true
}

fun PsiElement.hasAnyAnnotation(fqns: List<String>): Boolean {
    return this.hasAnyAnnotation(*fqns.toTypedArray())
}

fun PsiElement.hasAnyAnnotation(vararg fqns: String): Boolean {
    if(fqns.isEmpty()) return false
    if(fqns.size == 1) return hasAnnotation(fqns[0])
    // Annotations whose qualifiedName is null never match, since fqns holds only non-null names.
    val currentFqns = this.findAnnotations().map { it.qualifiedName }
    return currentFqns.any { fqns.contains(it) }
}

fun PsiElement.findAnnotation(fqn: String): PsiAnnotation? {
    val psiAnnotationOwner = this as? PsiAnnotationOwner
    if (psiAnnotationOwner != null) {
        psiAnnotationOwner.findAnnotation(fqn)?.let { return it }
    }
    // Used when the element is not an annotation owner, or when the owner has no match.
    return (this as? PsiModifierListOwner)?.getAnnotation(fqn)
}

fun PsiElement.findAnnotations(vararg fqns: String): List<PsiAnnotation> {
    return this.findAnnotations().filter { fqns.contains(it.qualifiedName) }
}

fun PsiElement.findAnnotations(fqns: Collection<String>): List<PsiAnnotation> {
    return this.findAnnotations(*fqns.toTypedArray())
}

fun PsiElement.findAnnotations(): List<PsiAnnotation> {
    // For an annotation owner its own array is used even if empty; the modifier list is read only
    // for other elements.
    val annotations = (this as? PsiAnnotationOwner)?.annotations
        ?: (this as? PsiModifierListOwner)?.annotations
    return annotations?.toList() ?: emptyList()
}

fun PsiElement.firstAnnoAttrOrNull(fqn: String, vararg attrs: String): Any? {
    return this.findAnnotation(fqn)
        ?.firstAttrOrNull(*attrs)
}

fun PsiElement.firstAnnoAttrAsString(fqn: String, vararg attrs: String): String? {
    return this.firstAnnoAttrOrNull(fqn, *attrs)?.let { AnnotationUtils.trimAnnStr(it) }
}

fun PsiElement.firstAnnoOrNull(fqns: List<String>): PsiAnnotation? {
    if (fqns.isEmpty()) return null
    if (fqns.size == 1) {
        return this.findAnnotation(fqns.first())
    }
    // 注解的遍历顺序，是按照注解的顺序，而不是fqns的顺序
    // 为了让从 fqns 里任选一个注解的做法，重组下顺序
    val annotations = findAnnotations()
    // Looping over fqns on the outside makes the list order the priority: with fqns [A, B] and an
    // element annotated @B @A, A is returned.
    for (fqn in fqns) {
        for (annotation in annotations) {
            if (annotation.qualifiedName == fqn) {
                return annotation
            }
        }
    }
    return null
}

// 从 fqns 任选一个注解里，取出指定的属性值
fun PsiElement.firstAttrOrNullInFirstAnno(fqns: List<String>, vararg attrs: String): Any? {
    if (fqns.isEmpty()) return null
    if (fqns.size == 1) {
        return this.firstAnnoAttrOrNull(fqns.first(), *attrs)
    }
    // Only the chosen annotation is read; if it lacks the attributes, null is returned even when a
    // lower-priority annotation has them.
    return this.firstAnnoOrNull(fqns)?.firstAttrOrNull(*attrs)
}

fun PsiElement.firstAttrOrNullInFirstAnnoAsString(fqns: List<String>, vararg attrs: String): String? {
    return this.firstAttrOrNullInFirstAnno(fqns, *attrs)?.let { AnnotationUtils.trimAnnStr(it) }
}
