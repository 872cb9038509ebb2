/*
 * Predicate that is true when an MdField's name is null, empty or whitespace.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ads.meta.lang.element.MdField

private val GenerateFieldsMetaFieldBlank = { it: MdField -> it.name.isNullOrBlank() }
