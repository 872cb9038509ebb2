/*
 * Query-only plugin context: edition, central-app status, permission checks by PermissionKey, and
 * whether model capability is on.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.context;

import com.alibaba.bizworks.ide.domain.premission.PermissionKey;

/**
 * 插件上下文统一访问入口
 *
 */
public interface BizWorksContextManager {

    /**
     * 企业版
     */
    boolean isEnterprise();

    boolean isCenterApp();

    boolean isHasPermission(PermissionKey permissionKey);

    /**
     * 是否开启模型能力
     */
    boolean enableModel();


}
