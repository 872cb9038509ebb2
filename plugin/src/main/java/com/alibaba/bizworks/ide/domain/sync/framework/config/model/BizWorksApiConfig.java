/*
 * Holds the server address, authentication method and token used to call the BizWorks server API.
 * Setters and getters both fall back to defaults (empty strings, ACCESS_TOKEN), so callers never
 * see null. equals, hashCode and toString all read through the getters, so they agree with those
 * defaults.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

import com.alibaba.bizworks.ide.common.utils.UrlUtilsKt;

import org.apache.commons.lang3.StringUtils;

/**
 * Connection settings for the BizWorks server API.
 */
public class BizWorksApiConfig {

    /**
     * Login address, stored normalized
     */
    private String serverUrl = "";

    /**
     * API call authentication method
     */
    private BizWorksAuthType authType = BizWorksAuthType.ACCESS_TOKEN;

    /**
     * Authorized token
     */
    private String token = "";

    /**
     * Null or blank input becomes an empty string and skips normalizeUrl. Any other value is
     * stored only in its normalized form, so equality compares normalized addresses.
     */
    public void setServerUrl(String serverUrl) {
        String tempUrl = StringUtils.defaultIfBlank(serverUrl, "");
        if (!tempUrl.isEmpty()) {
            tempUrl = UrlUtilsKt.normalizeUrl(tempUrl);
        }
        this.serverUrl = tempUrl;
    }

    public void setAuthType(BizWorksAuthType authType) {
        // A null argument falls back to ACCESS_TOKEN, not NONE.
        this.authType = null == authType ? BizWorksAuthType.ACCESS_TOKEN : authType;
    }

    /**
     * A whitespace-only token is stored as empty, the same as no token.
     */
    public void setToken(String token) {
        this.token = StringUtils.defaultIfBlank(token, "");
    }

    public String getServerUrl() {
        return StringUtils.defaultString(serverUrl);
    }

    /**
     * Defaults again in case the field was filled other than through the setter.
     */
    public BizWorksAuthType getAuthType() {
        return authType == null ? BizWorksAuthType.ACCESS_TOKEN : authType;
    }

    public String getToken() {
        return StringUtils.defaultString(token);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BizWorksApiConfig)) return false;

        BizWorksApiConfig apiConfig = (BizWorksApiConfig) o;

        // Because the comparison goes through the getters, a null field and an empty string count
        // as equal.
        if (!getServerUrl().equals(apiConfig.getServerUrl())) return false;
        if (getAuthType() != apiConfig.getAuthType()) return false;
        return getToken().equals(apiConfig.getToken());
    }

    @Override
    public int hashCode() {
        int result = getServerUrl().hashCode();
        result = 31 * result + getAuthType().hashCode();
        result = 31 * result + getToken().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "BizWorksApiConfig(" +
                "serverUrl=" + this.getServerUrl() +
                ", authType=" + this.getAuthType() +
                ", token=" + this.getToken() +
                ")";
    }
}
