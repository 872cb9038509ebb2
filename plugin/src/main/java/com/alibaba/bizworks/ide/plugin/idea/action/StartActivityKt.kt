/*
 * Declares the module-internal logger that StartActivity uses for its log calls.
 */
package com.alibaba.bizworks.ide.plugin.idea.action

import mu.KotlinLogging

internal val log = KotlinLogging.logger {}
