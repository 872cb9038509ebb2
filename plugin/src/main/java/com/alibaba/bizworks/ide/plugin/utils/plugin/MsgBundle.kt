/*
 * Resolves localized strings from the BUNDLE resource bundle, either at once or lazily through a
 * Supplier.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.intellij.AbstractBundle
import com.intellij.messageOrDefault
import org.jetbrains.annotations.PropertyKey
import java.util.function.Supplier

object MsgBundle : AbstractBundle(BUNDLE) {
    /**
     * Falls back to an empty string when the key is missing, rather than throwing.
     */
    @JvmStatic
    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
        messageOrDefault(key, "", *params);

    /**
     * The lookup runs only when get() is called.
     */
    @JvmStatic
    fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): Supplier<String> =
        getLazyMessage(key, *params);
}
