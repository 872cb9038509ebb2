/*
 * Lambda that returns its nullable MdRelationship argument unchanged, null included.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship

private val GenerateRelationships = { r: MdRelationship? -> r }
