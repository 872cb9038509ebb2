/*
 * Supplies API client instances for interface types and a default server base address.
 */
package com.alibaba.bizworks.sync.infra.http

interface ClientManager {

    /**
     * 获取API客户端实例
     * @param clazz 需要代理的接口的类型（Class对象）
     */
    fun <T> getClient(clazz: Class<T>): T

    companion object {
        const val DEFAULT_HOST = "https://bizworks.aliyun.com/"
    }
}
