/*
 * Keeps name and namespace as the stored state and derives the dotted full name from them,
 * splitting an assigned full name back into both.
 */
package com.alibaba.bizworks.ads.adl.model

import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.guessFqnLastName

/**
 * 具有全名/命名空间的 Adl 组件
 */
interface AdlNamespacedComponent {

    /**
     * 元素名
     */
    var name: String?

    /**
     * 命名空间
     */
    var namespace: String?

    /**
     * 完整名称
     */
    var canonicalName: String?
        get() {
            // Example: namespace "a.b" and name "C" give "a.b.C"; a blank namespace adds neither a
            // prefix nor a dot.
            val stringBuilder = StringBuilder()
            val nsLocal = namespace
            if (!nsLocal.isNullOrBlank()) {
                stringBuilder.append(nsLocal).append(".")
            }
            val nLocal = name
            if (!nLocal.isNullOrBlank()) {
                stringBuilder.append(nLocal)
            }
            val fqn = stringBuilder.toString()
            return fqn.blankToNull()
        }
        set(value) {
            if (value.isNullOrBlank()) {
                name = null
                namespace = null
            } else {
                // For "a.b.C" the namespace becomes "a.b"; a value without a dot leaves the
                // namespace empty.
                name = value.guessFqnLastName()
                namespace = value.substringBeforeLast(".", "")
            }
        }

}
