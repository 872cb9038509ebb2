package com.alibaba.bizworks.sync.infra.meta.gateway

import mu.KotlinLogging

/**
 * The empty lambda lets KotlinLogging derive the logger name from this file's class.
 */
private val log = KotlinLogging.logger {  }
