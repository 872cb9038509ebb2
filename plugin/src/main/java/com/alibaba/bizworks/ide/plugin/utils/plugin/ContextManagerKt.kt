/*
 * Shared logger for ContextManager, used to trace global releases.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import mu.KotlinLogging

internal val contextManagerLog = KotlinLogging.logger { }
