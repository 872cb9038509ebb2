/*
 * Decides which PSI classes and methods count as Spring HTTP APIs and turns their mapping
 * annotations into RequestMapping models. A mapping is found either on the element itself,
 * scanning REQUEST_MAPPING_ANNOS in order, or on the class or its supers for RequestMapping only.
 * Either way the annotation's attribute map, paired with its FQN, goes through
 * rmPairToRequestMapping before RequestMappingConverter builds the result. Folder names come from
 * the class FQN, and the shouldIgnore overloads filter classes and methods by PSI shape and doc
 * tags.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.parser

import com.alibaba.bizworks.ads.bitrans.framework.SpringAnnos
import com.alibaba.bizworks.ide.common.utils.DigestUtils
import com.alibaba.bizworks.ide.common.utils.changeLengthWithHash
import com.alibaba.bizworks.ide.common.utils.toShort
import com.alibaba.bizworks.ide.plugin.domain.apiscan.converter.RequestMappingConverter
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.spring.RequestMapping
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.swagger.Swagger2Consts
import com.alibaba.bizworks.ide.plugin.utils.psi.DocUtils
import com.alibaba.bizworks.ide.plugin.utils.psi.attrsToMap
import com.alibaba.bizworks.ide.plugin.utils.psi.findAnnMap
import com.alibaba.bizworks.ide.plugin.utils.psi.findAnnotationIncludeSupers
import com.alibaba.bizworks.ide.plugin.utils.psi.firstAnnoAttrAsString
import com.alibaba.bizworks.ide.plugin.utils.psi.isNormal
import com.alibaba.bizworks.ide.plugin.utils.psi.isNormalClass
import com.alibaba.bizworks.ide.plugin.utils.psi.needFqn
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod

object ApiParseUtils {
    fun parseApiFolderCoreInfo(psiClass: PsiClass): ApiFolderCoreInfo {
        parseApiFolderNameAndDesc(psiClass)
        TODO("暂未实现完成")
    }

    private fun parseApiFolderNameAndDesc(psiClass: PsiClass): ApiFolderCoreInfo {

        // 优先使用文档中定义的 folder name / desc
        var folder: String? = DocUtils.findDocByTag(psiClass, "folder")
        if (folder.isNullOrBlank()) {
            folder = getSwagger2Tags(psiClass).firstOrNull()
        }
        TODO("Not yet implemented")
    }

    /**
     * The first of the "tags" or "value" attributes is read as one string and split on commas;
     * blank parts are dropped but not trimmed, so "a,,b" gives [a, b] and "a, b" gives [a, " b"].
     * A missing annotation or attribute yields an empty list.
     */
    fun getSwagger2Tags(psiClass: PsiClass): List<String> =
        psiClass.firstAnnoAttrAsString(
            Swagger2Consts.API_ANNOTATION,
            "tags", "value"
        )?.split(',')?.filterNot { it.isBlank() } ?: emptyList()

    /**
     * needFqn supplies the fully qualified name, so the MD5 suffix differs between classes whose
     * shortened names collide.
     */
    fun parseApiFolder(psiClass: PsiClass): String {
        val className = psiClass.needFqn()
        //换短包名，这里可能会产生重复
        val plainApiFolder: String = className.toShort(newDelimiter = "_")
        //控制在 apiFolder 80字。但是要保证无重复，hash 的源字符串为类全名
        return plainApiFolder.changeLengthWithHash(80, DigestUtils.md5(className))
    }

    fun resolveRequestMappingWithSupers(psiClass: PsiClass): RequestMapping? {
        val annoFqn = "org.springframework.web.bind.annotation.RequestMapping"
        // Only RequestMapping is looked up here, never the composed shortcut annotations; no match
        // on the class or any super gives null.
        val ann = psiClass.findAnnotationIncludeSupers(annoFqn) ?: return null
        // Tagging the map with the RequestMapping FQN makes the converter keep its method
        // attribute as written.
        val pair = ann.attrsToMap() to annoFqn
        return rmPairToRequestMapping(pair)
    }

    /**
     * 只查找元素自身注解上的 RequestMapping，需包含父类时请使用 [resolveRequestMappingWithSupers]
     */
    fun resolveRequestMapping(psiElement: PsiElement): RequestMapping? {
        // Returns null when none of REQUEST_MAPPING_ANNOS is present on the element itself.
        val pair = findRequestMappingInAnn(psiElement) ?: return null
        return rmPairToRequestMapping(pair)
    }

    private fun rmPairToRequestMapping(requestMapping: Pair<Map<String, Any?>, String>): RequestMapping {
        // The pair's second value picks the case: a RequestMapping map passes through unchanged,
        // while a shortcut annotation's attributes get a forced method. For example, a GetMapping
        // with path "/x" becomes a map with path "/x" and method set to HttpMethod.GET.code, and
        // an unrecognised FQN gets HttpMethod.ALL.code.
        val rsMap = when (requestMapping.second) {
            "org.springframework.web.bind.annotation.RequestMapping" -> requestMapping.first
            else -> {
                // The attributes are copied into a new HashMap before "method" is written, so the
                // map from findAnnMap is never modified, and any method value already in it is
                // overwritten.
                HashMap(requestMapping.first).also {
                    it["method"] = when (requestMapping.second) {
                        "org.springframework.web.bind.annotation.PostMapping" -> HttpMethod.POST.code
                        "org.springframework.web.bind.annotation.GetMapping" -> HttpMethod.GET.code
                        "org.springframework.web.bind.annotation.PutMapping" -> HttpMethod.PUT.code
                        "org.springframework.web.bind.annotation.DeleteMapping" -> HttpMethod.DELETE.code
                        "org.springframework.web.bind.annotation.PatchMapping" -> HttpMethod.PATCH.code
                        else -> HttpMethod.ALL.code
                    }
                }
            }
        }
        return RequestMappingConverter.INSTANCE.mapToRequestMapping(rsMap)
    }

    private fun findRequestMappingInAnn(ele: PsiElement): Pair<Map<String, Any?>, String>? {
        // Only the first annotation found, in REQUEST_MAPPING_ANNOS order, is used. Any further
        // mapping annotations on the same element are ignored.
        SpringAnnos.REQUEST_MAPPING_ANNOS.forEach { ann ->
            val map = ele.findAnnMap(ann)
            if (map != null) {
                return map to ann
            }
        }
        return null
    }

    /**
     * Either check alone is enough for a class to count as having an API.
     */
    fun hasApi(cls: PsiClass): Boolean {
        return isControllerClass(cls) || isCustomCtrl(cls)
    }

    private fun isControllerClass(cls: PsiClass): Boolean {
        // Non-normal classes, as judged by isNormalClass, are never treated as controllers, even
        // when annotated.
        if (cls.isNormalClass) {
            // The controller annotations are checked with hasAnnotation on the class itself, not
            // with the super-including lookup that resolveRequestMappingWithSupers uses.
            return SpringAnnos.CONTROLLER_ANNOS.any { cls.hasAnnotation(it) }
        }
        return false
    }

    private fun isCustomCtrl(cls: PsiClass): Boolean {
        return false
    }

    /**
     * Anonymous and local classes have no qualified name and are always skipped, as are classes
     * with an "ignore" doc tag.
     */
    fun shouldIgnore(psiClass: PsiClass): Boolean = psiClass.qualifiedName == null ||
            DocUtils.hasTag(psiClass, "ignore") ||
            isCustomIgnore(psiClass)

    /**
     * Methods that fail isNormal, or that carry an "ignore" doc tag, are excluded from scanning.
     */
    fun shouldIgnore(psiMethod: PsiMethod): Boolean = !psiMethod.isNormal() ||
            DocUtils.hasTag(psiMethod, "ignore") ||
            isCustomIgnore(psiMethod)

    private fun isCustomIgnore(psiElement: PsiElement): Boolean {
        return false
    }
}
