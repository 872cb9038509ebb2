@file:JvmName("DeploymentWindowKt")

package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import mu.KotlinLogging

/**
 * Private to this file; named apart from the package's internal log, which it would clash with.
 */
private val windowLog = KotlinLogging.logger {}
