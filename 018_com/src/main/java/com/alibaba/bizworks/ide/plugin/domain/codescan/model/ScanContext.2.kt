package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import mu.KotlinLogging

private val log = KotlinLogging.logger {}

/**
 * Fully qualified name used as the key of scanned metadata maps.
 */
typealias MetaFqn = String
