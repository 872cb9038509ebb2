/*
 * Holds one package-level logger shared by the parser files here.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.parser

import mu.KotlinLogging

internal val log = KotlinLogging.logger {}
