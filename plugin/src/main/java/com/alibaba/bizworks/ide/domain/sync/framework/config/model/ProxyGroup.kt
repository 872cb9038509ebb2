/*
 * Proxy modes: none, automatic or manual.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model

enum class ProxyGroup {
    NO_PROXY, AUTO, MANUAL;
}
