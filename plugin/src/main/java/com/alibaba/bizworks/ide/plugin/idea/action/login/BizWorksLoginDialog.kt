/*
 * Shows a non-modal dialog that collects a BizWorks server URL and access token, fills them in
 * from the stored API config, and checks both fields before OK is accepted. On OK, the form values
 * are copied into the model, saved as the application's API config, and then checked in a
 * background task by refreshing the user info. The init block must fill the model before calling
 * init(), because init() builds the panel, whose reset() reads the bound model properties. A
 * failed check clears the stored user info and shows an error dialog on the UI thread.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.login

import com.alibaba.bizworks.ide.common.utils.isValidUrl
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksAuthType
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleAllThrowable
import com.alibaba.bizworks.ide.plugin.idea.common.ui.commentE
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.HorizontalAlign
import javax.swing.Action
import javax.swing.JComponent

class BizWorksLoginDialog(private val project: Project?) : DialogWrapper(project) {
    private lateinit var panel: DialogPanel
    val model: LoginFormModel = LoginFormModel()

    /**
     * The local model shadows the field, so the values read from config are copied into this.model
     * one by one rather than replacing it.
     */
    init {
        title = "登录 BizWorks"
        val model = getModelFromConfig()

        val apiHost = model.serverUrl
        val apiToken = model.token

        this.model.serverUrl = apiHost
        this.model.token = apiToken
        // Set before init() so the dialog is built as non-modal.
        this.isModal = false
        init()
    }


    private fun getModelFromConfig(): LoginFormModel {
        val config = ApplicationConfigService.getInstance()
        // With no stored config, the fields start from BizWorksApiConfig defaults.
        val apiConfig = config.apiConfig ?: BizWorksApiConfig()

        val apiHost = apiConfig.serverUrl
        val apiToken = apiConfig.token

        return LoginFormModel(
            serverUrl = apiHost,
            token = apiToken
        )
    }


    override fun createCenterPanel(): JComponent {
        panel = panel {
            row("BizWorks 平台地址:") {
                textField()
                    .bindText(model::serverUrl)
                    .horizontalAlign(HorizontalAlign.FILL)
                    .resizableColumn()
                    .commentE("BizWorks 平台地址，如 https://bizworks.aliyun.com")
                    .validationOnApply {
                        // Returning null accepts the field; a ValidationInfo from error(...)
                        // blocks the OK action and shows the message.
                        if (it.text.isNullOrBlank()) {
                            error("请输入 BizWorks 平台地址")
                        } else if (!it.text.isValidUrl()) {
                            error("请输入有效的 BizWorks 平台地址")
                        }else{
                            null
                        }
                    }
            }

            row("BizWorks Token:") {
                textField()
                    .bindText(model::token)
                    .horizontalAlign(HorizontalAlign.FILL)
                    .resizableColumn()
                    .commentE("个人访问令牌，参见文档: <a href='https://help.aliyun.com/zh/bizworks/user-guide/create-and-manage-personal-access-tokens'>创建和管理个人访问令牌</a>")
                    .validationOnApply {
                        if (it.text.isNullOrBlank()) {
                            error("请输入 Token")
                        } else {
                            null
                        }
                    }
                    .focused()
            }
        }

            .withMaximumWidth(768)
            .withPreferredWidth(350)

        // Copies the model values into the text fields, so the stored URL and token appear when
        // the dialog opens.
        panel.reset()

        return panel
    }


    override fun createActions(): Array<Action> {
        okAction.putValue(Action.NAME, "登录")
        cancelAction.putValue(Action.NAME, "取消")

        return arrayOf(
            okAction,
            cancelAction
        )
    }

    override fun doOKAction() {

        // Writes the field contents back into the model; toApiConfig below would read stale values
        // without this.
        panel.apply()

        handleAllThrowable {

            val userService = BizWorksUserService.getInstance()
            // LOGIN is logged on every attempt; CHANGE_LOGIN is also logged when user info was
            // already ready, meaning the user is replacing an existing login.
            StatsService.log(ActionId.LOGIN)
            if (userService.isUserInfoReady()) {
                StatsService.log(ActionId.CHANGE_LOGIN)
            }
            val apiConfig = model.toApiConfig()
            val config = ApplicationConfigService.getInstance()
            // The new config is saved before the check runs and is kept even if the check fails;
            // only the user info is reset on failure.
            config.apiConfig = apiConfig

            AppUiUtil.runBackgroundTask(project, "BizWorks 账号登录") {

                // validate API token by fetching the user info
                try {
                    // Fetching the user info is how the token is checked; a bad token ends in
                    // either the else branch or the catch.
                    userService.refreshUserInfo()
                    if (userService.isUserInfoReady()) {

                        PluginUtil.show("登录成功", MsgBundle.message("name"))
                    } else {
                        config.setUserInfo(BizWorksUserInfo(), true)
                        // The background task does not run on the UI thread, so the error dialog
                        // is posted back to it.
                        ThreadUtils.invokeLater {
                            Messages.showErrorDialog("登录失败，用户信息无效！", MsgBundle.message("name"))
                        }
                    }
                } catch (e: Exception) {
                    config.setUserInfo(BizWorksUserInfo(), true)
                    ThreadUtils.invokeLater {
                        Messages.showErrorDialog(e.message, MsgBundle.message("name"))
                    }
                }
            }

        }


        // Closes the dialog at once without waiting for the background check, so its result
        // arrives as a separate notification or dialog.
        super.doOKAction()
    }

    /**
     * The properties are mutable vars because bindText needs property references it can both read
     * and write.
     */
    data class LoginFormModel(
        var serverUrl: String="",
        var token: String=""
    ) {

        fun toApiConfig(): BizWorksApiConfig {
            val apiConfig = BizWorksApiConfig()
            apiConfig.serverUrl = this.serverUrl
            apiConfig.token = this.token
            // The auth type is always ACCESS_TOKEN, whatever was stored before.
            apiConfig.authType = BizWorksAuthType.ACCESS_TOKEN

            return apiConfig
        }
    }
}
