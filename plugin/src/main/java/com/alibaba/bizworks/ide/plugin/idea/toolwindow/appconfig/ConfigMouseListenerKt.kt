/*
 * Declares the file-level logger that ConfigMouseListener uses for its debug click logging.
 */
@file:JvmName("ConfigMouseListenerKt")

package com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig

internal val log = mu.KotlinLogging.logger { }
