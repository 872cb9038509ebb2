/*
 * Provides a private file-level logger through KotlinLogging.
 */
@file:JvmName("SelectedHandlerKt")

package com.alibaba.bizworks.ide.plugin.utils.plugin

import mu.KotlinLogging

private val log = KotlinLogging.logger {}
