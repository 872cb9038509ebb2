/*
 * Callback that receives the new BizWorksApiConfig whenever the API config changes.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.msg;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig;

public interface ApiConfigChangedListener {

    void apiConfigChanged(BizWorksApiConfig bizWorksApiConfig);
}
