/*
 * Holds the module-internal logger used by JLabelMouseListener for errors.
 */
@file:JvmName("JLabelMouseListenerKt")

package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import mu.KotlinLogging

internal val log = KotlinLogging.logger {}
