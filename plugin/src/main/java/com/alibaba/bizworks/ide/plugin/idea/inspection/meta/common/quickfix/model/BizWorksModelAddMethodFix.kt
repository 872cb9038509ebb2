/*
 * Quick fix that adds a Java method that is missing from platform metadata into that metadata. The
 * constructor keeps a smart pointer to the method. fix resolves that pointer and then, inside
 * ThreadUtils.executeOnNotEDT, fetches metadata by qualified name and type. It passes a
 * Copier.clone of that metadata to ScanService.scanPartClassAndUpdate, with a lambda that converts
 * the method and appends it. Finally it restarts code analysis.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.log.infoT
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.BusinessConvertUtil
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMethod
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import mu.KLogger
import mu.KotlinLogging

class BizWorksModelAddMethodFix(
    private val metadata: MdFile,
    psiMethod: PsiMethod,
    private val metaClass: Class<out MdFile>
) : BwBasePlatformQuickFix() {
    /**
     * A smart pointer keeps tracking the method through PSI edits made before the fix runs, and
     * yields null once the method is gone.
     */
    private val psiMethodElement: SmartPsiElementPointer<PsiMethod> = SmartPointerManager.createPointer(psiMethod)
    private val text: String = psiMethod.name

    override fun getFamilyName(): String =
        QuickFixBundle.message("model.platform.method.absent.create", text)

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        logAction(ActionId.FIX_REPORT_METHOD)
        // Returns silently when the method was deleted or has no containing class, so nothing is
        // logged or scanned.
        val psiMethod = psiMethodElement.element ?: return
        val psiClass = psiMethod.containingClass ?: return
        log.infoT {
            "BizWorksModelAddMethodFix start"
        }
        ThreadUtils.executeOnNotEDT {
            log.infoT {
                "BizWorksModelAddMethodFix read before"
            }
            val newMeta = getNewMeta(project, metadata.qname, metaClass)
            project.service<ScanService>().scanPartClassAndUpdate(
                psiClass,
                Copier.clone(newMeta)
            ) {
                log.infoT {
                    "BizWorksModelAddMethodFix scan"
                }
                // Business capabilities use a converter that takes the module's namespace prefix,
                // with an empty prefix when the module or its prefix is null; any other metadata
                // uses the generic PSI mapper.
                val method = if (metadata is MdBusinessCapability) {
                    val namespacePrefix = metadata.module?.namespacePrefix ?: ""
                    BusinessConvertUtil.dealWithPsiMethod(psiMethod, namespacePrefix)
                } else {
                    PsiMetaMapper.convertMethod(psiMethod)
                }
                // The lambda changes and returns newMeta itself, not the Copier.clone value that
                // was passed as the scan argument.
                newMeta.addMethod(method)
                return@scanPartClassAndUpdate newMeta
            }
            val codeAnalyzer = DaemonCodeAnalyzer.getInstance(project)
            // Restarting the daemon reruns inspections, so highlights are recomputed against the
            // updated metadata.
            codeAnalyzer.restart()
        }
    }

    /**
     * Adds by name only. With methods [a, b], adding b leaves [a, b], and adding c gives [a, b, c]
     * with c.owner set to the receiver. A null list starts empty, and the list is always
     * reassigned.
     */
    private fun <T : MdFile> T.addMethod(method: MdMethod) {
        val methods = this.methods?.toMutableList() ?: mutableListOf()
        if (methods.none { it.name == method.name }) {
            // 新增方法
            method.owner = this
            methods.add(method)

        }
        this.methods = methods
    }

    companion object {
        private val log: KLogger = KotlinLogging.logger {}
    }
}
