// Stand-in for the IDE's rd-core collection helper `concurrentMapOf` (com.jetbrains.rd.util): a new
// thread-safe map.
@file:JvmName("CollectionsKt")

package com.jetbrains.rd.util

import java.util.concurrent.ConcurrentHashMap

fun <K : Any, V : Any> concurrentMapOf(): MutableMap<K, V> = ConcurrentHashMap()
