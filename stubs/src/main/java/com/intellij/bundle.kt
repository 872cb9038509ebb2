// Stand-in for AbstractBundle.messageOrDefault of IntelliJ, which the core's AbstractBundle lacks:
// the bundle's message for the key, or the default when the bundle has no such key.
@file:JvmName("BundleKt")

package com.intellij

fun AbstractBundle.messageOrDefault(key: String, defaultValue: String?, vararg params: Any): String =
    BundleBase.messageOrDefault(resourceBundle, key, defaultValue, *params)
