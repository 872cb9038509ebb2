// Stand-in for IntelliJ's VFileEvent.getPath(), which the core's VFileEvent lacks: the path of the
// event's file ("" without one).
@file:JvmName("VFileEventExtKt")

package com.intellij.openapi.vfs.newvfs.events

val VFileEvent.path: String
    get() = file?.path ?: ""
