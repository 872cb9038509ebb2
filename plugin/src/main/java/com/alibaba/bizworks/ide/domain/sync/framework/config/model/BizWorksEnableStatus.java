/*
 * isEnable treats NOT_CONFIG as enabled, so only DISABLE yields false.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

public enum BizWorksEnableStatus {
    ENABLE,
    DISABLE,
    NOT_CONFIG;

    public boolean isEnable() {
        return this.equals(ENABLE) || this.equals(NOT_CONFIG);
    }
}
