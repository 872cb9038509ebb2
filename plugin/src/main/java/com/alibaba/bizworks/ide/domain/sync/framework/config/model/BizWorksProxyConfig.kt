package com.alibaba.bizworks.ide.domain.sync.framework.config.model

/**
 * 外网代理配置
 */
class BizWorksProxyConfig {

    /**
     * 代理类型
     */
    var proxyGroup: ProxyGroup? = null

    /**
     * 代理方式
     */
    var manualProxyType: ManualProxyType? = null

    /**
     * 自动 PAC
     */
    var autoProxyConfigUrl: String? = null

    /**
     * 代理地址
     */
    var host: String? = null

    /**
     * 代理端口
     */
    var port: Int? = null

    /**
     * 是否开始认证
     */
    var authentication: Boolean? = null

    /**
     * 用户名
     */
    var user: String? = null

    /**
     * 密码
     */
    var password: String? = null

}
