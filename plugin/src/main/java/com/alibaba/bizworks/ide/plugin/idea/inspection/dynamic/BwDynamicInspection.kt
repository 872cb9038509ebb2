/*
 * Wraps one BwDiRule as an IntelliJ local inspection that runs only on Java files. Its display
 * name, short name, ID, description and severity come from the rule, with fixed fallbacks when a
 * value is blank or missing. buildVisitor(holder, isOnTheFly) picks a visitor by the rule's
 * runtime type and wires the holder, mode and this inspection into it. Reports from that visitor
 * come back through buildErrorString, which turns the first report argument into the message. No
 * quick fixes are offered.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BizWorksInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.base.BwDiBaseVisitor
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass.BcrError
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass.BwDiBasicClassRule
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass.BwDiBasicClassVisitor
import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInsight.daemon.HighlightDisplayKey
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import com.siyeh.ig.BaseInspection
import com.siyeh.ig.InspectionGadgetsFix
import mu.KotlinLogging

class BwDynamicInspection(val config: BwDiRule) : BaseInspection(), BizWorksInspection {

    /**
     * Filled on the first getDefaultLevel call from config.severity; later calls return the cached
     * level without reading the rule again.
     */
    private var defaultLevel: HighlightDisplayLevel? = null

    override fun isEnabledByDefault(): Boolean {
        return true
    }

    override fun getDisplayName(): String {
        return config.notBlankName
    }

    override fun getShortName(): String {
        return config.uuid
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        if (defaultLevel == null) {
            defaultLevel = getDefaultLevelBySeverity(config.severity)
        }
        return defaultLevel!!
    }

    /**
     * Any severity other than the three listed, including null, is resolved by retrying with
     * BwDiConfig.DEFAULT_SEVERITY.
     */
    private fun getDefaultLevelBySeverity(severity: Severity?): HighlightDisplayLevel {
        return when (severity) {
            Severity.ERROR -> HighlightDisplayLevel.ERROR
            Severity.WARNING -> HighlightDisplayLevel.WARNING
            Severity.WEAK -> HighlightDisplayLevel.WEAK_WARNING
            else -> getDefaultLevelBySeverity(BwDiConfig.DEFAULT_SEVERITY)
        }
    }

    /**
     * Resolution order is the key registered for shortName (the rule uuid), then the rule code if
     * not blank, then the shared id also used as the alternative and main tool id; e.g. no
     * registered key and a blank code gives "BwDiBaseInspection".
     */
    override fun getID(): String {
        return HighlightDisplayKey.find(shortName)?.id
            ?: config.code.blankToNull()
            ?: "BwDiBaseInspection"
    }

    override fun getAlternativeID(): String {
        return "BwDiBaseInspection"
    }

    override fun getMainToolId(): String {
        return "BwDiBaseInspection"
    }

    override fun getGroupDisplayName(): String {
        return "BizWorks 用户自定义"
    }

    /**
     * Two-level settings path whose second level is the group display name.
     */
    override fun getGroupPath(): Array<String> {
        return arrayOf("BizWorks", groupDisplayName)
    }


    override fun getStaticDescription(): String {
        return config.description.blankToNull()
            ?: "BizWorks Dynamic Inspection"
    }

    /**
     * 根据异常节点创建快速修复方案
     *
     * @param infos 其他信息
     * @return quickFix
     */
    override fun buildFix(vararg infos: Any): InspectionGadgetsFix? {
        return null
    }

    override fun buildFixes(vararg infos: Any): Array<InspectionGadgetsFix> {
        return InspectionGadgetsFix.EMPTY_ARRAY
    }

    /**
     * Precondition: the holder's file is physical, checked only when JVM assertions are enabled. A
     * non-Java file gets EMPTY_VISITOR, so nothing is reported for it.
     */
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        val file = holder.file
        assert(file.isPhysical)
        if (!shouldInspect(file)) {
            return PsiElementVisitor.EMPTY_VISITOR
        }

        // The visitor is given the holder, mode and owning inspection before it is returned, so
        // its reports reach this holder.
        val visitor = buildVisitor().apply {
            setProblemsHolder(holder)
            setOnTheFly(isOnTheFly)
            setInspection(this@BwDynamicInspection)
        }
        return visitor
    }

    override fun shouldInspect(file: PsiFile): Boolean {
        return file is PsiJavaFile
    }

    companion object {
        private val log = KotlinLogging.logger {}
    }

    /**
     * A String first argument is used as the message and a BcrError supplies its errorString; no
     * arguments, a null first argument or any other type falls back to a message naming the rule,
     * and the last case is also logged.
     */
    override fun buildErrorString(vararg infos: Any): String {
        if (infos.isEmpty()) {
            return defaultErrorString(infos)
        }

        val firstInfo = infos.firstOrNull()
        if (firstInfo == null) {
            return defaultErrorString(infos)
        }

        return when (firstInfo) {
            is String -> firstInfo
            is BcrError -> firstInfo.errorString
            else -> {
                log.error { "规约扫描规则校验出错误，但无详细错误信息描述，请参考：" + this::class.java.canonicalName + ".buildErrorString" }
                defaultErrorString(infos)
            }
        }
    }

    private fun defaultErrorString(infos: Array<out Any>): String {
        return "规约扫描规则 " + config.notBlankName + " 校验出错误;详细信息参考该规则配置；"
    }

    /**
     * isCleanupAllowed is always true, so the rule's own isCleanup() decides.
     */
    override fun isCleanup(): Boolean {
        return isCleanupAllowed && config.isCleanup()
    }

    private val isCleanupAllowed get() = true

    override fun buildQuickFixesOnlyForOnTheFlyErrors() = false

    /**
     * A BwDiBasicClassRule gets its dedicated visitor; any other rule type, such as
     * BwDiUnknownRule, gets an anonymous BwDiBaseVisitor subclass with no overrides.
     */
    override fun buildVisitor(): BwDiBaseVisitor {
        return when (config) {
            is BwDiBasicClassRule -> BwDiBasicClassVisitor(config)
            else -> object : BwDiBaseVisitor() {

            }
        }
    }

}
