@file:JvmName("ResolveContextKt")

package com.alibaba.bizworks.ide.plugin.domain.apiscan.context.model

/**
 * 顶层函数：在一个已存在的 [ResolveContext] 实例中执行逻辑 [action]。
 *
 * @param context 已有的上下文对象
 * @param action  在该上下文中执行的具体逻辑
 * @return [action] 的返回值
 */
fun <T : ResolveContext, R> runInResolveContext(
    context: T,
    action: (self: T) -> R
): R {
    // The same instance is reused, so running it again while it has a parent does not relink it.
    return ResolveContext.runInResolveContext({ context }, action);
}
