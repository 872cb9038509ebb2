/*
 * Builds the Swing form for BizWorks authentication, with a server URL field and a token field. A
 * login button is added only when the application config has a valid API config but invalid user
 * info. Clicking it builds an access-token API config from the current field text and passes it to
 * the user service's login. A valid result is logged and announced, and any exception is logged
 * and shown in an error dialog. Callers read and fill the two fields through the getter and setter
 * pairs, and the URL field is the one to focus first.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.authconfig

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksAuthType
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.openapi.ui.Messages
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.intellij.util.ui.FormBuilder
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextField
import mu.KotlinLogging
import org.apache.commons.lang3.StringUtils

class AuthComponent() {
    /**
     * Both branches of init assign this, so it is non-null once construction ends despite its
     * nullable type.
     */
    var panel: JPanel?
    private val serverUrl: JTextField = JBTextField()
    private val authToken: JTextField = JBTextField()
    private val loginBtn: JButton = JButton("login")

    init {
        // userInfo is asserted with !!, so it must be non-null whenever the API config is valid.
        val instance: ApplicationConfigService = ApplicationConfigService.getInstance()
        // The login button is only offered when the API config is valid but the user info is not
        if (instance.isApiConfigValid && !instance.userInfo!!.isValid) {
            this.panel = FormBuilder.createFormBuilder()
                .addLabeledComponent(JBLabel("BizWorks 平台地址: "), serverUrl, 10, false)
                .addLabeledComponent(JBLabel("Token: "), authToken, 8, false)
                .addComponent(loginBtn)
                .addComponentFillVertically(JPanel(), 1)
                .panel
        } else {
            // Same two labelled fields as above, only without the login button.
            this.panel = FormBuilder.createFormBuilder()
                .addLabeledComponent(JBLabel("BizWorks 平台地址: "), serverUrl, 10, false)
                .addLabeledComponent(JBLabel("Token: "), authToken, 8, false)
                .addComponentFillVertically(JPanel(), 1)
                .panel
        }
        // The listener is registered in both cases; when the button is not placed in the panel it
        // cannot be clicked.
        loginBtn.addActionListener {
            try {
                ApplicationConfigService.getInstance()
                // Field values are read at click time, so edits made after the panel is built are
                // used.
                val bizworksApiConfig: BizWorksApiConfig = toApiConfig()
                val bizWorksUserService: BizWorksUserService = BizWorksUserService.getInstance()
                val bizWorksUserInfo: BizWorksUserInfo? = bizWorksUserService.loginBizWorks(bizworksApiConfig)
                // A null or invalid result falls through silently: no message is shown and nothing
                // is logged.
                if (bizWorksUserInfo != null && bizWorksUserInfo.isValid) {
                    log.info("userInfo:" + bizWorksUserInfo)
                    PluginUtil.show("登录成功", MsgBundle.message("name"))
                }
            } catch (exception: Exception) {
                // Failures are logged at info level, and their message is reused as the dialog
                // text.
                log.info(exception.message, exception)
                Messages.showErrorDialog(exception.message, MsgBundle.message("name"))
            }
        }
    }

    /**
     * The auth type is always ACCESS_TOKEN; defaultString maps a null field text to an empty
     * string.
     */
    private fun toApiConfig(): BizWorksApiConfig {
        val apiConfig: BizWorksApiConfig = BizWorksApiConfig()
        apiConfig.setServerUrl(StringUtils.defaultString(getServerUrl()))
        apiConfig.setToken(StringUtils.defaultString(getAuthToken()))
        apiConfig.setAuthType(BizWorksAuthType.ACCESS_TOKEN)
        return apiConfig
    }

    val preferredFocusedComponent: JComponent
        get() = serverUrl

    /**
     * Never returns null: null text from the field becomes "".
     */
    fun getServerUrl(): String = StringUtils.defaultString(serverUrl.getText())

    fun setServerUrl(newText: String) {
        serverUrl.setText(newText)
    }

    fun getAuthToken(): String = StringUtils.defaultString(authToken.getText())

    fun setAuthToken(newText: String) {
        authToken.setText(newText)
    }

    companion object {
        private val log = KotlinLogging.logger { }
    }
}
