package com.alibaba.bizworks.ide.plugin.domain.apiscan

import mu.KotlinLogging

/**
 * Top-level logger named after this file, shared by everything declared here.
 */
private val log = KotlinLogging.logger {}
