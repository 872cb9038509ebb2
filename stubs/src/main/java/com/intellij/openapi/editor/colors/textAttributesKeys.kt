/*
 * Stand-in for IntelliJ's TextAttributesKey.createTextAttributesKey(name, fallback): the core's
 * TextAttributesKey has only the one-argument form, so the fallback a key inherits its look from
 * is kept here, by key.
 */
package com.intellij.openapi.editor.colors

import java.util.concurrent.ConcurrentHashMap

private val fallbacks = ConcurrentHashMap<TextAttributesKey, TextAttributesKey>()

/** The key of the external name; the first fallback given for a name is kept. */
fun createTextAttributesKey(externalName: String, fallback: TextAttributesKey?): TextAttributesKey {
    val key = TextAttributesKey.createTextAttributesKey(externalName)
    if (fallback != null) fallbacks.putIfAbsent(key, fallback)
    return key
}

/** The key this key falls back to, or null. */
val TextAttributesKey.fallbackAttributeKey: TextAttributesKey?
    get() = fallbacks[this]
