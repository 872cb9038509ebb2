/*
 * Lists NONE, ACCESS_TOKEN and COOKIE; BizWorksApiConfig falls back to ACCESS_TOKEN.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

/* ******** Authorization method ******** */
public enum BizWorksAuthType {
    NONE,
    ACCESS_TOKEN,
    COOKIE
}
