// Stand-in for VirtualFileManager.syncRefresh, which the core's VirtualFileManager lacks: re-reads
// the local file system from disk, synchronously.
@file:JvmName("VirtualFileManagerExtKt")

package com.intellij.openapi.vfs

fun VirtualFileManager.syncRefresh() {
    StandardFileSystems.local().refresh(false)
}
