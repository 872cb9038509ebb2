/*
 * Static helpers behind ADL PSI elements: a model type's id and reference, a named element's
 * presentation, literal values, string decoding, and parsing of relationship keywords and
 * cardinalities. Each method keeps no state and works only from the element passed in. The
 * presentation's location string is built from the nearest enclosing model and the containing file
 * name; in a dev environment the same lookup is also timed and logged. Relationship parsing throws
 * when the text matches no known code.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl

import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelCardinality
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelKind
import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.atT
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.alibaba.bizworks.ide.common.utils.default
import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlBooleanLiteral
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlIntegerLiteral
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlLiteral
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNamedElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNumberLiteral
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipCardinality
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipKeyword
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlStringLiteral
import com.alibaba.bizworks.ide.plugin.idea.dsl.ref.AdlModelReference
import com.intellij.navigation.ItemPresentation
import com.intellij.psi.PsiReference
import com.intellij.psi.util.PsiTreeUtil
import io.github.oshai.kotlinlogging.Level
import javax.swing.Icon
import kotlin.time.TimeSource

/**
 * psi 工具类
 */
object PsiAdlImplUtil {
    /**
     * get model type id
     *
     * @param modelType model type id
     * @return ModelType id
     */
    @JvmStatic
    fun getId(modelType: PsiAdlModelType): PsiAdlId {
        // The cast is unchecked, so a null modelId, or one that is not a PsiAdlId, ends in an
        // exception.
        return modelType.modelId as PsiAdlId
    }

    /**
     * Model type reference
     *
     * @param modelType model type id
     * @return PsiReference
     */
    @JvmStatic
    fun getReference(modelType: PsiAdlModelType): PsiReference {
        // A new reference object is created on every call; resolution itself happens in
        // AdlModelReference.
        return AdlModelReference(modelType)
    }

    /**
     * Named Element element presentation
     *
     * @param element named element
     * @return ItemPresentation
     */
    @JvmStatic
    fun getPresentation(element: PsiAdlNamedElement): ItemPresentation {
        // The anonymous object captures element, so each getter reads the current name, file and
        // parent when it is called.
        return object : ItemPresentation {
            fun getPresentableText(): String? {
                return element.name
            }

            override fun getLocationString(): String {
                val logName = "getLocationString"
                // A lookup taking longer than this many milliseconds is reported as a dev error
                // instead of a trace log.
                val maxMsForLogError = 10L
                val level = Level.TRACE

                // DEV: 开发环境下执行耗时的监控
                if (!EnvUtils.isDev()) {
                    // Outside dev the string is computed directly, without timing. Passing true
                    // makes the search strict, so the element itself is never returned even if it
                    // is a PsiAdlModel.
                    val adlModel = PsiTreeUtil.getParentOfType(element, PsiAdlModel::class.java, true)
                    // With enclosing model Order in a.adl the result is "in Order file: a.adl";
                    // with no model it is " file: a.adl". A null file name is turned into an empty
                    // string before default(...) is applied.
                    return if (adlModel != null) {
                        "in ${adlModel.name} " +
                                "file: ${(element.containingFile?.name ?: "").default(" !No File Name!")}"
                    } else {
                        " " + "file: ${(element.containingFile?.name ?: "").default(" !No File Name!")}"
                    }
                }

                val msgPrefix = "WatchInDev - [$logName]"
                EnvUtils.log.atT(level) { "$msgPrefix start" }
                // A monotonic mark is used so that wall-clock changes cannot skew the measured
                // duration.
                val timeMark = TimeSource.Monotonic.markNow()
                // This is the same lookup as the non-dev branch; the finally block records the
                // duration even if the lookup throws.
                return try {
                    val adlModel = PsiTreeUtil.getParentOfType(element, PsiAdlModel::class.java, true)
                    if (adlModel != null) {
                        "in ${adlModel.name} " +
                                "file: ${(element.containingFile?.name ?: "").default(" !No File Name!")}"
                    } else {
                        " " + "file: ${(element.containingFile?.name ?: "").default(" !No File Name!")}"
                    }
                } finally {
                    timeMark.elapsedNow().run {
                        // Integer division truncates, so 10999μs gives 10ms, which is within the
                        // limit, while 11000μs gives 11ms and is reported as an error.
                        val lMs = inWholeMicroseconds / 1000
                        if (lMs > maxMsForLogError) {
                            val msg =
                                "$msgPrefix 执行时间 ${inWholeMicroseconds}μs ${lMs}ms 超设定限制，设定最大${maxMsForLogError} !"
                            EnvUtils.log.devErrorT(BizWorksException(msg)) { msg }
                        } else {
                            EnvUtils.log.atT(level) { "$msgPrefix 执行时间 ${inWholeMicroseconds}μs ${lMs}ms" }
                        }
                    }
                }
            }

            /**
             * The flag is ignored; the icon depends only on the element.
             */
            override fun getIcon(unused: Boolean): Icon? {
                return PsiAdlParserUtil.getTypeIcon(element)
            }
        }
    }

    @JvmStatic
    fun getValue(literal: PsiAdlLiteral): Any {
        // Each literal kind maps to a Kotlin value: "true" gives Boolean true, "42" gives Int 42
        // and "1.5" gives Double 1.5. Integer text beyond Int range, such as "9999999999", throws
        // NumberFormatException. Any other kind falls back to its raw text.
        return when (literal) {
            is PsiAdlStringLiteral -> literal.decodedText
            is PsiAdlBooleanLiteral -> literal.text.toBoolean()
            is PsiAdlIntegerLiteral -> literal.text.toInt()
            is PsiAdlNumberLiteral -> literal.text.toDouble()
            else -> literal.text
        }
    }

    /**
     * string literal 判断是普通的 StringLiteral 还是 MultilineString
     * - StringLiteral 开头的双引号判断，去除首尾双引号，转义特殊字符
     * - MultilineString 三引号转义
     *
     * @param stringLiteral string literal
     * @return Default implement
     */
    @JvmStatic
    fun getDecodedText(stringLiteral: PsiAdlStringLiteral): String {
        // Triple-quoted text is returned without unescaping, with only the outer quotes removed;
        // removeSurrounding leaves the text unchanged unless it both starts and ends with them.
        stringLiteral.multilineString?.text?.removeSurrounding("\"\"\"")?.let { return it }
        // An ordinary string has its quotes removed first and its escapes decoded second; if
        // neither child is present the result is an empty string.
        return stringLiteral.string?.text?.let {
            PsiAdlParserUtil.unescapeString(PsiAdlParserUtil.removeSurroundQuote(it))
        } ?: ""
    }

    @JvmStatic
    fun getRelationshipKind(relKeyword: PsiAdlRelationshipKeyword): AdlRelKind {
        // The exact keyword text is looked up, and an unrecognised keyword raises
        // IllegalArgumentException instead of yielding null.
        return AdlRelKind.fromCode(relKeyword.text)
            ?: throw IllegalArgumentException("unknown relationship keyword: " + relKeyword.text)
    }

    // 获取 PsiAdlRelationshipCardinality 的基数值
    @JvmStatic
    fun getRelationshipCardinality(cardinality: PsiAdlRelationshipCardinality): AdlRelCardinality {
        // The raw cardinality text must match a known code exactly; otherwise
        // IllegalArgumentException carries the offending text.
        return AdlRelCardinality.fromCode(cardinality.text)
            ?: throw IllegalArgumentException("unknown relationship cardinality: " + cardinality.text)
    }
}
