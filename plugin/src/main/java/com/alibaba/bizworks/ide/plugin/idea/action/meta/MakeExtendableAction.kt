/*
 * Runs an IDE action that generates extension code for every platform model class the project's
 * scan service returns. It is offered only when the platform context is ready, no other metadata
 * work is running, and multi-level extension is switched on. It shows one completion notice after
 * all classes are processed. Any exception instead shows its message in a notification.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.ide.common.datamodel.DataModelUtils
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ExtendMetadataCommon
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import mu.KotlinLogging

class MakeExtendableAction : AbsEnableModelAction() {

    companion object {
        private val log = KotlinLogging.logger {}
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        //日志记录
        logAction(ActionId.CREATE_EXTEND)
        val scanService = project.getService(ScanService::class.java)

        try { //只针对平台模型处理
            val filtered = scanService.filterPlatformMeta()
            //没有模型则不处理
            if (filtered.isEmpty()) {
                return
            }
            // Entries whose codeRef is not a PsiClass are dropped silently, so the loop can run
            // zero times even when the filtered list is non-empty.
            val modelClasses = filtered.map { it.codeRef }.filterIsInstance<PsiClass>()
            for (modelClass in modelClasses) {
                ExtendMetadataCommon.generateExtensionCode(modelClass)
            }
            // The completion notice is shown once, only after every class has been generated
            // without an exception.
            PluginUtil.show("升级可扩展代码完成", MsgBundle.message("name"))
        } catch (ex: Exception) {
            // An exception from any class stops the loop, so classes after it get no generated
            // code.
            PluginUtil.show(ex.message, MsgBundle.message("name"))
        }
    }

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val service: BizWorksContextService = project.getService(BizWorksContextService::class.java)
        // All three checks must pass, and the && chain stops at the first false one.
        return service.isBizWorksReady() && service.noOtherMetaHandling() && DataModelUtils.isOpenMultiLevelExt()
    }
}
