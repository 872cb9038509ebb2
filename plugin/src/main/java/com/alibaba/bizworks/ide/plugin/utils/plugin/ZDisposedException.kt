/*
 * Unchecked exception that carries only the given reason as its message.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

class ZDisposedException(reason: String) : RuntimeException(reason)
