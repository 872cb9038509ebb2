/*
 * Function reference that maps an MdRelationship to its name property.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship

private val FilterAbsentRelationShipsMetaRelationName = MdRelationship::name
