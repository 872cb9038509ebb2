/*
 * Identifies a user by tenant id and user id, and carries an optional full profile and a validity
 * flag. The info counts as valid only when the flag is set and both ids are non-blank. Equality
 * and hashing cover validity and the two ids but not the full profile.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

import com.alibaba.bizworks.ide.domain.product.ProductType;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * BizWorks user information
 */
public class BizWorksUserInfo {

    private String tenantId;

    private String userId;

    private BizWorksFullUserInfo fullUserInfo;

    public BizWorksFullUserInfo getFullUserInfo() {
        return fullUserInfo;
    }

    public void setFullUserInfo(BizWorksFullUserInfo fullUserInfo) {
        this.fullUserInfo = fullUserInfo;
    }

    /**
     * User Information Availability
     */
    private volatile boolean valid = true;

    /**
     * Recomputed on each call, so a fresh instance with no ids returns false even though the flag
     * starts as true.
     */
    public boolean isValid() {
        return valid && !StringUtils.isAnyBlank(this.tenantId, this.userId);
    }

    public String getTenantId() {
        return StringUtils.defaultString(tenantId);
    }

    public void setTenantId(String tenantId) {
        // Blank ids are stored as empty, so isValid and equals see a single form.
        this.tenantId = StringUtils.defaultIfBlank(tenantId, "");
    }

    public String getUserId() {
        return StringUtils.defaultString(userId);
    }

    public void setUserId(String userId) {
        this.userId = StringUtils.defaultIfBlank(userId, "");
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Always returns ENTERPRISE, whatever the user's fields hold.
     */
    @Nonnull
    public ProductType getProjectCode() {
        return ProductType.ENTERPRISE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BizWorksUserInfo)) return false;

        BizWorksUserInfo userInfo = (BizWorksUserInfo) o;

        // Compares validity through isValid, so calling setValid on a stored instance changes its
        // equals result and its hashCode.
        if (isValid() != userInfo.isValid()) return false;
        if (!getTenantId().equals(userInfo.getTenantId())) return false;
        return getUserId().equals(userInfo.getUserId());
    }

    @Override
    public int hashCode() {
        int result = getTenantId().hashCode();
        result = 31 * result + getUserId().hashCode();
        result = 31 * result + (isValid() ? 1 : 0);
        return result;
    }
}
