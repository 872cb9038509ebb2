/*
 * Brings a platform method's output in the model back in line with the Java method's current
 * return type. The return type's text is captured at construction for the fix's family name, and
 * the method is held through a smart pointer so it can be found again when the fix runs. The fix
 * regenerates the model with getNewMeta and finds the method by name. It stops when the method is
 * marked as a reference to a service method. Otherwise it passes a clone to
 * ScanService.scanPartClassAndUpdate, whose callback writes the new output into the regenerated
 * model and returns it.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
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
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMethod
import com.intellij.psi.SmartPointerManager

class BizWorksPlatFormMethodReturnTypeFix(
    private val metadata: MdFile,
    psiMethod: PsiMethod,
    private val mdMethod: MdMethod,
    private val metaClass: Class<out MdFile>
) : BwBasePlatformQuickFix() {

    private val psiMethodElement = SmartPointerManager.createPointer(psiMethod)
    /**
     * A method with no return type, such as a constructor, falls back to a single space, so the
     * message never shows "null".
     */
    private val typePresentableText = psiMethod.returnType?.presentableText ?: " "

    override fun getFamilyName(): String {
        return QuickFixBundle.message(
            "platform.method.returnType.different.update",
            typePresentableText
        )
    }

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        logAction(ActionId.FIX_PLAT_METHOD_RETURN)
        //获取到psiMethod和psiClass元素
        val psiMethod = psiMethodElement.element ?: return
        val psiClass = psiMethod.containingClass ?: return
        //生成元素新的模型
        val newMeta = getNewMeta(project, metadata.qname, metaClass)
        // Matching is by name alone, so with overloads the first method of that name is patched;
        // no match means no change.
        val method = newMeta.methods?.firstOrNull { it.name == psiMethod.name } ?: return
        if (psiMethod.hasAnnotation(BizWorksAnnotation.RELATED.fqn)) {
            val related = psiMethod.getAnnotation(BizWorksAnnotation.RELATED.fqn)!!
            val reference = with(PsiMetaMapper) {
                // A missing or unresolvable "reference" attribute counts as false, so the update
                // goes ahead.
                related.resolveAttributeValueTyped<Boolean>("reference")
            } ?: false
            if (reference){
                PluginUtil.show(
                    "暂不支持从插件端修改商业能力依赖应用服务方法",
                    MsgBundle.message("name"),
                    NotificationType.WARNING
                )
                return
            }
        }
        //刷新psiClass的cache，新生成的元素,不用被修改
        val service = project.service<ScanService>()
        // The clone is the base the scan compares against, while the callback mutates and returns
        // newMeta itself; editing the clone would hide the change.
        service.scanPartClassAndUpdate(psiClass, Copier.clone(newMeta)) {
            //代码扫描规则会把新生成元素的修改同步到文件中
            //只需要把基础问题中被修改的元素刷新到新生成的元素中
            if (newMeta is MdBusinessCapability) {
                (method as MdBusinessOperation).apiOperation?.output =
                    PsiMetaMapper.getMdOutput(psiMethod)
                (method).apiOperation?.output?.owner = newMeta
            } else {
                (method).output = PsiMetaMapper.getMdOutput(psiMethod)
                // The owner is pointed at the regenerated model so the new output does not refer
                // back to an older copy.
                method.output?.owner = newMeta
            }
            newMeta
        }
    }
}
