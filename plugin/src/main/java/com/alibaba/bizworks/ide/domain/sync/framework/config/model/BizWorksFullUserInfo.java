/*
 * Plain holder for a user's tenant name, id and type, user name, login account and two display
 * flags. Unlike BizWorksUserInfo, its setters store values exactly as given, null included, and
 * apply no defaults.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

import java.util.Objects;

/**
 * BizWorks user information
 */
public class BizWorksFullUserInfo {


    private String tenantName;

    private String tenantId;

    private String userName;

    /**
     * Boxed, so it stays null until set; equals therefore compares it with Objects.equals rather
     * than ==.
     */
    private Integer tenantType;

    /**
     * Primitive flags default to false when not set.
     */
    private boolean hiddenLogout;

    private boolean displayChangePassword;

    private String loginAccount;

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getTenantType() {
        return tenantType;
    }

    public void setTenantType(Integer tenantType) {
        this.tenantType = tenantType;
    }

    public boolean isHiddenLogout() {
        return hiddenLogout;
    }

    public void setHiddenLogout(boolean hiddenLogout) {
        this.hiddenLogout = hiddenLogout;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isDisplayChangePassword() {
        return displayChangePassword;
    }

    public void setDisplayChangePassword(boolean displayChangePassword) {
        this.displayChangePassword = displayChangePassword;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // BizWorksFullUserInfo, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        BizWorksFullUserInfo that = (BizWorksFullUserInfo) o;
        // All seven fields take part, and Objects.equals lets two null values match each other.
        return hiddenLogout == that.hiddenLogout &&
                displayChangePassword == that.displayChangePassword &&
                Objects.equals(tenantName, that.tenantName) &&
                Objects.equals(tenantId, that.tenantId) &&
                Objects.equals(userName, that.userName) &&
                Objects.equals(tenantType, that.tenantType) &&
                Objects.equals(loginAccount, that.loginAccount);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps the two consistent; the boolean
        // flags are boxed by Objects.hash.
        return Objects.hash(tenantName, tenantId, userName, tenantType, hiddenLogout, displayChangePassword, loginAccount);
    }
}
