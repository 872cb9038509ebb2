/*
 * Lambda that returns its nullable MdMethod argument unchanged, null included.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod

private val GenerateExtensionMethods = { m: MdMethod? -> m }
