/*
 * Backs the settings page where the server URL and access token are edited, following the
 * Configurable lifecycle: createComponent builds the AuthComponent, reset copies the stored config
 * from ApplicationConfigService into its fields, isModified compares a config built from the
 * fields with the stored one, and apply stores that built config. Every method except
 * getDisplayName dereferences mySettingsComponent, so createComponent must run first. After
 * disposeUIResources clears the field, those methods would throw until createComponent runs again.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.authconfig;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksAuthType;
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService;
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle;
import com.intellij.openapi.options.Configurable;

import java.util.function.Function;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

/** 授权配置页面 */
public class AuthConfigurable implements Configurable {

    /**
     * Created in createComponent and cleared in disposeUIResources; it is the only UI state this
     * class keeps.
     */
    private AuthComponent mySettingsComponent;

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return MsgBundle.message("configurable.group.bizworks.settings.auth.display.name");
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return mySettingsComponent.getPreferredFocusedComponent();
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        mySettingsComponent = new AuthComponent();
        return mySettingsComponent.getPanel();
    }

    @Override
    public boolean isModified() {
        ApplicationConfigService appConfigService = ApplicationConfigService.getInstance();
        BizWorksApiConfig apiConfig = appConfigService.getApiConfig();
        // A null stored config is compared against a freshly constructed BizWorksApiConfig, so the
        // page is not reported as modified just because nothing has been saved yet.
        return !toApiConfig().equals(apiConfig == null ? new BizWorksApiConfig() : apiConfig);
    }

    @Override
    public void apply() {
        ApplicationConfigService appConfigService = ApplicationConfigService.getInstance();
        // Replaces the whole stored config with one built from the fields, so the auth type is
        // saved as ACCESS_TOKEN on every apply.
        appConfigService.setApiConfig(toApiConfig());
    }

    @Override
    public void reset() {
        ApplicationConfigService appConfigService = ApplicationConfigService.getInstance();
        BizWorksApiConfig apiConfig = appConfigService.getApiConfig();
        // May pass null when nothing is stored; updateComponent then fills both fields with empty
        // strings.
        updateComponent(apiConfig);
    }

    private void updateComponent(BizWorksApiConfig apiConfig) {
        mySettingsComponent.setServerUrl(getStrWithConfig(apiConfig, BizWorksApiConfig::getServerUrl));
        mySettingsComponent.setAuthToken(getStrWithConfig(apiConfig, BizWorksApiConfig::getToken));
    }

    private BizWorksApiConfig toApiConfig() {
        BizWorksApiConfig apiConfig = new BizWorksApiConfig();
        // A null field value is stored as "", so the compared and saved config never carries null
        // here.
        apiConfig.setServerUrl(StringUtils.defaultString(mySettingsComponent.getServerUrl()));
        apiConfig.setToken(StringUtils.defaultString(mySettingsComponent.getAuthToken()));
        // Fixed rather than read from the UI, because the page offers no choice of auth type.
        apiConfig.setAuthType(BizWorksAuthType.ACCESS_TOKEN);
        return apiConfig;
    }

    private String getStrWithConfig(BizWorksApiConfig apiConfig, Function<BizWorksApiConfig, String> getStrMethod) {
        // Covers both a null config and a null getter result, so the component always receives a
        // non-null string.
        String str = apiConfig == null ? "" : getStrMethod.apply(apiConfig);
        return StringUtils.defaultString(str, "");
    }

    @Override
    public void disposeUIResources() {
        mySettingsComponent = null;
    }

}
