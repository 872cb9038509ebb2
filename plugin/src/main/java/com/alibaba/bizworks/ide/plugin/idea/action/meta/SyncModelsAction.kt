/*
 * Downloads all model metadata into the local cache on request. The action is offered only when
 * the base checks pass, the BizWorks context is ready and no other metadata task is running. When
 * run, it needs user info first. It then hands the cache update to the context service's async
 * handler, and a success or error notification is shown from inside that block.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class SyncModelsAction : AbsEnableModelAction() {

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val contextService = project.getService(BizWorksContextService::class.java)
        // Offered only when no other metadata task is reported as in progress.
        return (super.isAvailable(project, e) &&
                contextService.isBizWorksReady() &&
                contextService.noOtherMetaHandling())
    }

    /**
     * The action is logged before the login check, so a run stopped by missing user info is still
     * recorded.
     */
    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.DOWNLOAD_ALL_MODEL_META_TO_LOCAL_CACHE);
        val instance = BizWorksUserService.getInstance()
        // Without user info, an error is shown and no sync task is started.
        val ready = instance.isUserInfoReadyWithTry()
        if (!ready) {
            PluginUtil.show("暂未登录，请先登录", MsgBundle.message("name"), notificationType = NotificationType.ERROR)
            return
        }
        val contextService = project.getService(BizWorksContextService::class.java)
        // The sync runs through `handleMetaAsync`. The empty string fills the title message's
        // argument.
        contextService.handleMetaAsync(
            MsgBundle.message(
                "message.notification.sync.task.title",
                ""
            )
        ) {
            val metadataService = project.getService(MetadataService::class.java)
            try {
                // The success notice is shown only after this call returns. A BizWorksException
                // becomes an error notice with its message appended, and other exception types are
                // not caught here.
                metadataService.checkAndUpdateMetadataCache()
                PluginUtil.show(MsgBundle.message("message.notification.sync.action.suc"), MsgBundle.message("name"))
            } catch (e: BizWorksException) {
                PluginUtil.show(MsgBundle.message("message.notification.sync.action.err") + ": " + e.message , MsgBundle.message("name"), notificationType = NotificationType.ERROR)
            }
        }
    }
}
