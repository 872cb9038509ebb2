/*
 * A quick fix that makes a metadata method's inputs match the parameter list of a Java method in
 * the editor. When it runs, it fetches fresh metadata by qualified name and class and finds the
 * method of the same name. It then passes the containing class and a clone of that metadata to
 * ScanService.scanPartClassAndUpdate. The callback rebuilds the inputs from the Java method,
 * points each input's owner at the fresh metadata and returns it. For business-capability metadata
 * the inputs sit on the operation's apiOperation rather than on the method itself.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.getMdInputs
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.resolveAttributeValueTyped
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMethod
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

class BizWorksPlatFormMethodParameterFix(
    private val metadata: MdFile,
    psiMethod: PsiMethod,
    private val metaClass: Class<out MdFile>
) :
    BwBasePlatformQuickFix() {

    /**
     * A smart pointer lets the fix find the method again after the PSI is reparsed; if the element
     * is gone, the fix does nothing.
     */
    private val psiMethodElement: SmartPsiElementPointer<PsiMethod> = SmartPointerManager.createPointer(psiMethod)

    override fun getFamilyName(): String {
        return QuickFixBundle.message("platform.method.param.different.num.update")
    }

    override fun fix(
        project: Project,
        descriptor: ProblemDescriptor
    ) {
        // The action is logged before any early return, so every invocation is counted, even one
        // that changes nothing.
        logAction(ActionId.FIX_PLAT_METHOD_PARAM)
        val psiMethod = psiMethodElement.element ?: return
        val psiClass = psiMethod.containingClass ?: return

        if (psiMethod.hasAnnotation(BizWorksAnnotation.RELATED.fqn)) {
            val annotation = psiMethod.getAnnotation(BizWorksAnnotation.RELATED.fqn)!!
            // The fix is refused only when the "reference" attribute resolves to true; a missing
            // or unresolvable attribute is treated as false.
            if (annotation.resolveAttributeValueTyped<Boolean>("reference") ?: false) {
                // Shows a warning notification and stops without changing anything.
                PluginUtil.show("暂不支持从插件端修改商业能力依赖应用服务方法", MsgBundle.message("name"), NotificationType.WARNING)
                return
            }
        }

        val newMeta = getNewMeta(project, metadata.qname, metaClass)
        // The match is by name only, so with overloads the first method of that name wins; if none
        // matches, nothing is updated.
        val mdMethod = newMeta.methods?.find { it.name == psiMethod.name } ?: return

        // The scan receives a clone, while the callback edits newMeta itself and returns that
        // object.
        project.getService(ScanService::class.java).scanPartClassAndUpdate(
            psiClass,
            Copier.clone(newMeta)
        ) { _ ->
            when (metadata) {
                is MdBusinessCapability -> {
                    // This cast requires every method of a business capability to be an
                    // MdBusinessOperation; if apiOperation is null, the safe calls skip the
                    // update.
                    val method = mdMethod as MdBusinessOperation
                    method.apiOperation?.inputs = psiMethod.getMdInputs()
                    method.apiOperation?.inputs?.forEach {
                        it.owner = newMeta
                    }
                }
                else -> {
                    // For other metadata kinds, the inputs are replaced directly on the method.
                    mdMethod.inputs = psiMethod.getMdInputs()
                    mdMethod.inputs?.forEach {
                        it.owner = newMeta
                    }
                }
            }

            newMeta
        }
    }
}
