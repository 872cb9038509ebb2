package com.alibaba.bizworks.ads.meta.lang.api

/**
 * TotalApplication 信息 应用服务端
 */
class TotalApplication {
    /**
     * 应用服务
     */
    var appServiceExtList: List<MdAppServiceExt>? = null

    /**
     * 中心服务
     */
    var bizCapServiceExtList: List<MdBizCapServiceExt>? = null

}
