package com.alibaba.bizworks.ide.plugin.domain.deployment

import mu.KotlinLogging

/**
 * File-private logger, named by KotlinLogging from this file.
 */
private val log = KotlinLogging.logger {}
