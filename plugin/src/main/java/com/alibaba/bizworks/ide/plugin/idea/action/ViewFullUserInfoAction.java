/*
 * Shows the signed-in user's tenant and user name in a dialog after recording the action in stats.
 * If user info is not ready, it shows a login-required error dialog instead and stops.
 */
package com.alibaba.bizworks.ide.plugin.idea.action;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksFullUserInfo;
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService;
import com.alibaba.bizworks.ide.plugin.idea.action.base.BizWorksBaseAction;
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils;
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService;
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.Messages;

import org.jetbrains.annotations.NotNull;

public class ViewFullUserInfoAction extends BizWorksBaseAction {
    @Override
    public void doAction(@NotNull AnActionEvent e) {
        StatsServiceKt.logAction(ActionId.VIEW_USER_INFO);
        BizWorksUserService userService = BizWorksUserService.getInstance();
        // The error dialog is scheduled through ThreadUtils.invokeLater and the method returns at
        // once, so the config service is read only once user info is ready.
        if (!userService.isUserInfoReadyWithTry()) {
            ThreadUtils.invokeLater(() -> {
                Messages.showErrorDialog("暂未登录，请先登录！", MsgBundle.message("name"));
            });
            return;
        }
        ApplicationConfigService service = ApplicationConfigService.getInstance();
        BizWorksFullUserInfo fullUserInfo = service.getUserInfo().getFullUserInfo();

        // Two lines, tenant name first and user name second, split by a newline.
        String message =
                "租户名称：" + fullUserInfo.getTenantName() + "\n用户名称：" +
                        fullUserInfo.getUserName();
        Messages.showMessageDialog(message, MsgBundle.message("name"), AllIcons.Idea_logo_welcome);
    }
}
