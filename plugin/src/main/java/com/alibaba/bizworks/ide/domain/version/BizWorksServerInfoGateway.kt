/*
 * Declares a single call, getServerInfo, returning BwServerInfo; implementations choose its
 * source.
 */
package com.alibaba.bizworks.ide.domain.version

interface BizWorksServerInfoGateway {

    fun getServerInfo(): BwServerInfo
}
