/*
 * Marker type with no members; BaseBasicInspection implements it.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection

interface BizWorksBasicInspection: BizWorksInspection
