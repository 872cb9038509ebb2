/*
 * Provides shared helpers for ADL language PSI. It collects model elements from the project's ADL
 * files, adds or strips backticks around identifiers, decides whether two named elements clash by
 * kind, name and parameter types, maps elements to labels and icons, and handles quoted string
 * literals. getAllModels and findModel both walk FileTypeIndex over project scope and gather
 * PsiAdlModel nodes at any depth into a set. isSameSignature chains willTypeConflict, a name check
 * and isFunctionSignatureSame, which recurses through isTypeEqual. The @JvmStatic members can be
 * called as static methods from Java.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.parser

import com.alibaba.bizworks.ide.common.env.watchInDev
import com.alibaba.bizworks.ide.common.log.devInfoT
import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlFileType
import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlKeywords
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotationAttr
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlApplicationServiceModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlBoundedContextModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlEntityModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFile
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFunction
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlInnerListType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlInnerMapType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMember
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNamedElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlParameter
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlPrimitiveType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlStructObjectModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlValueObjectModel
import com.intellij.lang.parser.GeneratedParserUtilBase
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiTreeUtil

import icons.BizWorksIcons

import io.github.oshai.kotlinlogging.Level

import javax.swing.Icon

import mu.KotlinLogging

import org.apache.commons.lang.StringEscapeUtils

object PsiAdlParserUtil : GeneratedParserUtilBase() {
    /**
     * Returns distinct models from every project-scope ADL file, with the whole scan timed by
     * watchInDev; the list order follows set insertion, so it is file visit order, then tree order
     * within a file.
     */
    fun getAllModels(project: Project): List<PsiAdlModel> {
        fun impl(): List<PsiAdlModel> {
            // A set keeps an element that is reached twice from being listed twice.
            val adlModels = mutableSetOf<PsiAdlModel>()
            val scope: GlobalSearchScope = GlobalSearchScope.projectScope(project)

            FileTypeIndex.processFiles(AdlFileType.INSTANCE, { vf ->
                if (null == vf) {
                    return@processFiles true
                }
                log.devInfoT { "processFiles: ${vf.path}" }
                val psiFile: PsiFile? = PsiManager.getInstance(project).findFile(vf)

                // Files that are not PsiAdlFile are skipped, but returning true keeps the index
                // walk going.
                if (null == psiFile || psiFile !is PsiAdlFile) return@processFiles true

                // Collects models at any depth of the file, timed in dev builds
                val childrenByClass = watchInDev(
                    logName = "findChildrenOfType",
                    maxMsForLogError = 10,
                    level = Level.TRACE
                ) {
                    PsiTreeUtil.findChildrenOfType(psiFile, PsiAdlModel::class.java)
                }
                if (childrenByClass.isNotEmpty()) {
                    adlModels.addAll(childrenByClass)
                    log.devInfoT { "add childrenByClass: ${childrenByClass.size}" }
                }
                // Returning false here would stop processFiles after the first file, so true is
                // required to visit all files.
                return@processFiles true
            }, scope)

            return adlModels.toList()
        }

        return watchInDev(
            logName = "getAllModels",
            maxMsForLogError = 10,
            level = Level.TRACE
        ) { impl() }
    }

    /**
     * Matches model names exactly against modelId, so the result may hold several models that
     * share a name across files or kinds, and it is empty when none match.
     */
    fun findModel(project: Project, modelId: String): Set<PsiAdlModel> {
        val adlModels = mutableSetOf<PsiAdlModel>()

        FileTypeIndex.processFiles(AdlFileType.INSTANCE, { vf ->
            if (null == vf) {
                return@processFiles true
            }
            val psiFile: PsiFile? = PsiManager.getInstance(project).findFile(vf)

            if (null == psiFile || psiFile !is PsiAdlFile) return@processFiles true

            val childrenByClass = PsiTreeUtil.findChildrenOfType(psiFile, PsiAdlModel::class.java).filter { model -> model.name == modelId }
            adlModels.addAll(childrenByClass)

            return@processFiles true
        }, GlobalSearchScope.projectScope(project))

        return adlModels
    }

    @JvmStatic
    fun unescapeId(id: String): String {
        // Strips backticks only when both ends have one: "`a`" becomes "a", while "`a" is left as
        // is.
        return id.removeSurrounding("`")
    }

    @JvmStatic
    fun escapeId(id: String): String {
        // "a" becomes "`a`" and "`a`" stays unchanged, but "`a" becomes "``a`" because both ends
        // must already be backticked to skip wrapping.
        return if (id.startsWith("`") && id.endsWith("`")) id else "`$id`"
    }

    @JvmStatic
    fun escapeIdIfNeed(id: String): String {
        // Only words in AdlKeywords.ALL get backticks; any other id is returned unchanged.
        return if (isKeyword(id)) escapeId(id) else id
    }

    @JvmStatic
    fun isKeyword(id: String): Boolean {
        return AdlKeywords.ALL.contains(id)
    }

    /**
     * Models and fields clash on kind and name alone, while functions also need matching parameter
     * types. Parameters, annotations and any other kind always return false here, even with equal
     * names.
     */
    fun isSameSignature(source: PsiElement, target: PsiAdlNamedElement): Boolean {
        if (source !is PsiAdlNamedElement) {
            return false
        }
        if (!willTypeConflict(source, target)) return false
        if (source.name != target.name) return false

        return when (source) {
            is PsiAdlModel, is PsiAdlField -> true
            is PsiAdlFunction -> {
                // The cast holds because willTypeConflict already required target to be a
                // PsiAdlFunction when source is one.
                isFunctionSignatureSame(source, target as PsiAdlFunction)
            }
            else -> {
                false
            }
        }
    }

    /**
     * Returns true when both elements fall in the same broad kind. Any two PsiAdlModel instances
     * count as one kind whatever their subclass, and unlisted kinds require the exact same class.
     */
    private fun willTypeConflict(source: PsiAdlNamedElement, target: PsiAdlNamedElement): Boolean {
        return when (source) {
            is PsiAdlModel -> {
                target is PsiAdlModel
            }

            is PsiAdlField -> {
                target is PsiAdlField
            }

            is PsiAdlFunction -> {
                target is PsiAdlFunction
            }

            is PsiAdlParameter -> {
                target is PsiAdlParameter
            }

            is PsiAdlAnnotation -> {
                target is PsiAdlAnnotation
            }

            else -> {
                source::class.java == target::class.java
            }
        }
    }

    /**
     * True for the exact same class, or when both classes fall in one group. The only group is
     * value object plus entity, so entity vs value object is true while entity vs struct object is
     * false.
     */
    fun isSameTypeModel(source: PsiElement, target: PsiAdlNamedElement): Boolean {
        val classGroups =
            listOf(listOf(PsiAdlValueObjectModel::class.java, PsiAdlEntityModel::class.java))

        if (source::class.java == target::class.java) {
            return true
        }

        return classGroups.any { classes ->
            classes.any { it.isAssignableFrom(source::class.java) } && classes.any {
                it.isAssignableFrom(target::class.java)
            }
        }
    }

    /**
     * Parameter names are ignored and types are compared by position, so f(a: Int) and f(b: Int)
     * match, while f(a: Int, b: Str) and f(b: Str, a: Int) do not.
     */
    fun isFunctionSignatureSame(source: PsiAdlFunction, target: PsiAdlFunction): Boolean {
        if (source.name != target.name) return false
        if (source.parameterList.size != target.parameterList.size) return false

        // With no parameters on either side, all() over empty indices yields true.
        return source.parameterList.indices.all {
            isTypeEqual(
                (source.parameterList[it] as PsiAdlParameter).type,
                (target.parameterList[it] as PsiAdlParameter).type,
            )
        }
    }

    /**
     * Two nulls are equal through the first check; a single null is unequal. A differing concrete
     * class is always unequal before any branch is tried.
     */
    fun isTypeEqual(source: PsiAdlType?, target: PsiAdlType?): Boolean {
        if (source == target) return true
        if (null == source || null == target) return false

        if (source::class.java != target::class.java) {
            return false
        }

        return when (source) {
            is PsiAdlPrimitiveType -> {
                // Primitive types compare by their raw source text.
                source.text == target.text
            }

            is PsiAdlInnerListType -> {
                // List types are equal when their element types are equal, recursing to any depth.
                isTypeEqual(source.type, (target as PsiAdlInnerListType).type)
            }

            is PsiAdlInnerMapType -> {
                // Map types compare type counts first, so the indexed access below stays within
                // both lists.
                if (source.typeList.size != (target as PsiAdlInnerMapType).typeList.size) return false
                return source.typeList.indices.all {
                    isTypeEqual(source.typeList[it], target.typeList[it])
                }
            }

            is PsiAdlModelType -> {
                source.id.text == (target as PsiAdlModelType).id.text
            }

            else -> {
                // Any other type class only matches when the very same element was passed, through
                // the first check.
                false
            }
        }
    }

    /**
     * Returns a user-facing label for the element's kind. Branches are tried in order, so a class
     * listed above a broader one wins, and unknown elements get the generic label.
     */
    fun getTypeDesc(element: PsiElement): String {
        return when (element) {
            is PsiAdlAnnotationAttr -> "注解属性"
            is PsiAdlAnnotation -> "注解"
            is PsiAdlParameter -> "参数"
            is PsiAdlField -> "字段"
            is PsiAdlFunction -> "函数"
            is PsiAdlMember -> "模型内部元素"
            is PsiAdlEntityModel -> "实体"
            is PsiAdlValueObjectModel -> "值对象"
            is PsiAdlStructObjectModel -> "结构对象"
            is PsiAdlApplicationServiceModel -> "应用服务"
            is PsiAdlBoundedContextModel -> "限界上下文"
            is PsiAdlModel -> "模型"
            else -> "元素"
        }
    }

    /**
     * Models get the model icon and the listed member kinds share the member icon; any other
     * element gets null, so callers must handle a missing icon.
     */
    fun getTypeIcon(element: PsiElement): Icon? {
        return when (element) {
            is PsiAdlModel -> BizWorksIcons.DSL_MODEL
            is PsiAdlField -> BizWorksIcons.DSL_MEMBER
            is PsiAdlFunction -> BizWorksIcons.DSL_MEMBER
            is PsiAdlAnnotationAttr -> BizWorksIcons.DSL_MEMBER
            is PsiAdlParameter -> BizWorksIcons.DSL_MEMBER
            is PsiAdlAnnotation -> BizWorksIcons.DSL_MEMBER
            is PsiAdlMember -> BizWorksIcons.DSL_MEMBER
            else -> null
        }
    }

    /**
     * Used only for dev-level trace lines during the file scan in getAllModels.
     */
    private val log = KotlinLogging.logger {}

    /**
     * An unterminated literal loses only its leading quote. For the text "abc\" the end quote is
     * escaped, so the result is abc\" rather than a shortened abc\.
     */
    fun removeSurroundQuote(text: String): String {
        return if (isEndWithNotEscapedQuote(text)) {
            text.removeSurrounding("\"")
        } else {
            text.removePrefix("\"")
        }
    }

    fun isEndWithNotEscapedQuote(text: String): Boolean {
        // For "a\\" the backslash pair is dropped first, leaving "a", which ends with a quote, so
        // the closing quote counts as real.
        return text.endsWith("\"") && removeEscapedQuote(text).endsWith("\"")
    }

    fun removeEscapedQuote(text: String): String {
        // Escaped backslashes must be removed before escaped quotes; otherwise the second
        // backslash of \\ would pair with a following quote and hide a real closing quote.
        return text.replace("\\\\", "").replace("\\\"", "")
    }

    fun unescapeString(text: String): String {
        // Applies Java escape rules, so sequences such as \n and \" become their characters, which
        // escapeString reverses.
        return StringEscapeUtils.unescapeJava(text)
    }

    fun escapeString(text: String): String {
        return StringEscapeUtils.escapeJava(text)
    }
}
