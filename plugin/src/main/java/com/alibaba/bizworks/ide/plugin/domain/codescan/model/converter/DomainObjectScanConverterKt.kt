/*
 * Declares a private file-level logger through KotlinLogging.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import mu.KotlinLogging

private val log = KotlinLogging.logger {}
