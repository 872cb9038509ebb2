package com.alibaba.bizworks.ide.plugin.idea.msg.files

import mu.KotlinLogging

/**
 * File-level logger; its name is inferred from where the lambda is declared.
 */
private val log = KotlinLogging.logger {}
