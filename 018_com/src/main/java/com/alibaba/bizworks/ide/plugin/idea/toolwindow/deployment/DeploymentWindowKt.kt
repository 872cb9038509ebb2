@file:JvmName("DeploymentWindowKt")

package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import mu.KotlinLogging

/**
 * Private to this file, so it does not clash with the package's internal log.
 */
private val log = KotlinLogging.logger {}
