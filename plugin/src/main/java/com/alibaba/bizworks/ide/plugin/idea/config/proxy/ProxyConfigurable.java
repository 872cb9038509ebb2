/*
 * Application-wide service that keeps the plugin's proxy settings in .bizworks/BizWorksProxy.xml
 * and converts them to and from BizWorksProxyConfig. The platform calls getState to take a copy
 * for saving and loadState to restore one. After a restore, the stored ciphertext is decrypted
 * into the in-memory tempPassword and any legacy plain PASSWORD is migrated. The password is held
 * twice, kept in step by setPlainProxyPassword: in plain text in tempPassword, which @Transient
 * keeps out of the XML, and encrypted in proxyEncryptedPwd. dispose drops any custom proxy and
 * auth entries held by CommonProxy under this class's name.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.proxy;

import com.alibaba.bizworks.ide.common.utils.EncryptUtils;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksProxyConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ManualProxyType;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ProxyGroup;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.proxy.CommonProxy;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Transient;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
        name = "BizWorksProxyConfigurable",
        storages = {@Storage(".bizworks/BizWorksProxy.xml")},
        reportStatistic = false
)
@Service
public final class ProxyConfigurable implements PersistentStateComponent<ProxyConfigurable>, Disposable {
    private static final Logger LOG = Logger.getInstance(ProxyConfigurable.class);

    // Key passed to both EncryptUtils calls below; a value in proxyEncryptedPwd only decrypts
    // under the same key it was written with.
    private static final String IDEA_CONFIG_ENCRYPT_KEY = "REPLACE_ME_KEY16";

    public static ProxyConfigurable getInstance() {
        return ApplicationManager.getApplication().getService(ProxyConfigurable.class);
    }

    private boolean USE_HTTP_PROXY;
    private boolean PROXY_TYPE_IS_SOCKS;
    private String PROXY_HOST;
    // Default port, also the fallback setProxyConfig uses when the incoming port is null.
    private int PROXY_PORT = 80;
    private boolean PROXY_AUTHENTICATION;
    private transient String CHECK_CONNECTION_URL = "http://";
    private transient String LAST_ERROR;
    private String USER = "";
    // Encrypted password; this is the form of the password meant to reach the XML file.
    private String proxyEncryptedPwd = "";

    // Legacy plain-text password, read only by loadState to migrate it into proxyEncryptedPwd.
    @Deprecated
    private String PASSWORD = "";

    @Transient
    private String tempPassword = "";

    @Override
    public @Nullable ProxyConfigurable getState() {
        // Returns a fresh copy rather than this, so the serializer works on a snapshot of the
        // current fields.
        final ProxyConfigurable state = new ProxyConfigurable();
        XmlSerializerUtil.copyBean(this, state);
        return state;
    }

    @Override
    public void loadState(@NotNull final ProxyConfigurable state) {
        XmlSerializerUtil.copyBean(state, this);

        // Load the decrypted password into a temporary plain-text field.

        final String passwordFromEncrypted = getProxyPasswordFromEncrypted();
        this.tempPassword = passwordFromEncrypted;

        // Compatibility with older data files that saved in plain text,
        // which involves reading the old data and re-saving it with encryption.

        final String prePassword = this.PASSWORD;
        // Migration runs only when the legacy field has text, and an existing encrypted password
        // wins, ending the method. Example: PASSWORD "abc" with an empty proxyEncryptedPwd gives
        // tempPassword "abc" and fresh ciphertext. PASSWORD is then set to null so later saves
        // carry only the encrypted form.
        if (prePassword != null && !prePassword.isBlank()) {
            if (!passwordFromEncrypted.isBlank()) return; // Encrypted password present, ignore the old plain one
            setPlainProxyPassword(prePassword); // Old plain password exists, convert to encrypted format and save
            this.PASSWORD = null;
        }
    }

    @Override
    public void dispose() {
        // The fully qualified class name is the key, so only entries held under that same name are
        // removed.
        final String name = getClass().getName();
        CommonProxy.getInstance().removeCustom(name);
        CommonProxy.getInstance().removeCustomAuth(name);
    }

    @Transient
    public @Nullable String getProxyLogin() {
        return USER;
    }

    @Transient
    public void setProxyLogin(String login) {
        USER = login;
    }

    @Transient
    public @Nullable String getPlainProxyPassword() {
        return this.tempPassword;
    }

    // Updates both copies in one step; setting tempPassword alone would leave the persisted
    // ciphertext stale.
    @Transient
    public void setPlainProxyPassword(String password) {
        this.tempPassword = password;
        saveProxyPasswordEncrypted(password);
    }

    @Transient
    public @Nullable BizWorksProxyConfig getProxyConfig() {
        // Always builds a new object from the flat fields. USE_HTTP_PROXY picks MANUAL or
        // NO_PROXY, PROXY_TYPE_IS_SOCKS picks SOCKS or HTTP, and the password comes from
        // tempPassword in plain text.
        final BizWorksProxyConfig proxyConfig = new BizWorksProxyConfig();

        // Type of ProxyGroup type
        if (USE_HTTP_PROXY)
            proxyConfig.setProxyGroup(ProxyGroup.MANUAL);
        else
            proxyConfig.setProxyGroup(ProxyGroup.NO_PROXY);

        // ManualProxyType type
        if (PROXY_TYPE_IS_SOCKS)
            proxyConfig.setManualProxyType(ManualProxyType.SOCKS);
        else
            proxyConfig.setManualProxyType(ManualProxyType.HTTP);

        proxyConfig.setHost(PROXY_HOST);
        proxyConfig.setPort(PROXY_PORT);
        // CHECK_CONNECTION_URL travels in the autoProxyConfigUrl slot; setProxyConfig reads it
        // back from the same slot.
        proxyConfig.setAutoProxyConfigUrl(CHECK_CONNECTION_URL);
        proxyConfig.setAuthentication(PROXY_AUTHENTICATION);
        proxyConfig.setUser(USER);
        proxyConfig.setPassword(getPlainProxyPassword());

        return proxyConfig;
    }

    // Null input leaves every field unchanged. Any group other than MANUAL, null included, turns
    // the proxy off, and any type other than SOCKS means HTTP. A null port becomes 80 and a null
    // authentication flag becomes false, so a getProxyConfig then setProxyConfig round trip keeps
    // the state.
    public void setProxyConfig(@Nullable BizWorksProxyConfig proxyConfig) {
        if (proxyConfig != null) {
            this.USE_HTTP_PROXY = proxyConfig.getProxyGroup() == ProxyGroup.MANUAL;
            this.PROXY_TYPE_IS_SOCKS = proxyConfig.getManualProxyType() == ManualProxyType.SOCKS;

            this.PROXY_HOST = proxyConfig.getHost();

            if (proxyConfig.getPort() != null)
                this.PROXY_PORT = proxyConfig.getPort();
            else
                this.PROXY_PORT = 80;

            if (proxyConfig.getAuthentication() != null)
                this.PROXY_AUTHENTICATION = proxyConfig.getAuthentication();
            else
                this.PROXY_AUTHENTICATION = false;
            this.CHECK_CONNECTION_URL = proxyConfig.getAutoProxyConfigUrl();

            this.USER = proxyConfig.getUser();
            // Re-encrypts here; a blank password clears proxyEncryptedPwd to an empty string.
            setPlainProxyPassword(proxyConfig.getPassword());
        }
    }

    // Blank or null ciphertext yields an empty string without calling the decryptor, which lets
    // loadState test the result with isBlank.
    private String getProxyPasswordFromEncrypted() {
        if (StringUtils.isNotBlank(proxyEncryptedPwd)) {
            return EncryptUtils.decryptBase622AES(proxyEncryptedPwd, IDEA_CONFIG_ENCRYPT_KEY);
        }
        return "";
    }

    // Null, empty or whitespace-only input stores an empty string instead of ciphertext, so after
    // a reload such a password comes back as an empty string.
    private void saveProxyPasswordEncrypted(String password) {
        if (StringUtils.isBlank(password)) {
            this.proxyEncryptedPwd = "";
        } else {
            this.proxyEncryptedPwd = EncryptUtils.encryptAES2Base62(password, IDEA_CONFIG_ENCRYPT_KEY);
        }
    }

    // Plain field accessors that do no conversion.
    public boolean isUSE_HTTP_PROXY() {
        return USE_HTTP_PROXY;
    }

    public boolean isPROXY_TYPE_IS_SOCKS() {
        return PROXY_TYPE_IS_SOCKS;
    }

    public String getPROXY_HOST() {
        return PROXY_HOST;
    }

    public int getPROXY_PORT() {
        return PROXY_PORT;
    }

    public boolean isPROXY_AUTHENTICATION() {
        return PROXY_AUTHENTICATION;
    }

    public String getCHECK_CONNECTION_URL() {
        return CHECK_CONNECTION_URL;
    }

    public String getLAST_ERROR() {
        return LAST_ERROR;
    }

    public String getUSER() {
        return USER;
    }

    public String getProxyEncryptedPwd() {
        return proxyEncryptedPwd;
    }

    @Deprecated
    public String getPASSWORD() {
        return PASSWORD;
    }

    // Plain setters: setProxyEncryptedPwd does not refresh tempPassword and setPASSWORD does not
    // encrypt; tempPassword is rederived from those fields only in loadState.
    public void setUSE_HTTP_PROXY(final boolean USE_HTTP_PROXY) {
        this.USE_HTTP_PROXY = USE_HTTP_PROXY;
    }

    public void setPROXY_TYPE_IS_SOCKS(final boolean PROXY_TYPE_IS_SOCKS) {
        this.PROXY_TYPE_IS_SOCKS = PROXY_TYPE_IS_SOCKS;
    }

    public void setPROXY_HOST(final String PROXY_HOST) {
        this.PROXY_HOST = PROXY_HOST;
    }

    public void setPROXY_PORT( final int PROXY_PORT) {
        this.PROXY_PORT = PROXY_PORT;
    }

    public void setPROXY_AUTHENTICATION(final boolean PROXY_AUTHENTICATION) {
        this.PROXY_AUTHENTICATION = PROXY_AUTHENTICATION;
    }

    public void setCHECK_CONNECTION_URL(final String CHECK_CONNECTION_URL) {
        this.CHECK_CONNECTION_URL = CHECK_CONNECTION_URL;
    }

    public void setLAST_ERROR(final String LAST_ERROR) {
        this.LAST_ERROR = LAST_ERROR;
    }

    public void setUSER(final String USER) {
        this.USER = USER;
    }

    public void setProxyEncryptedPwd(final String proxyEncryptedPwd) {
        this.proxyEncryptedPwd = proxyEncryptedPwd;
    }

    @Deprecated
    public void setPASSWORD(final String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }
}
