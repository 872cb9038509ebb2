/*
 * Function reference that maps an MdMethod to its name property.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod

private val GenerateExtensionPointName = MdMethod::name
