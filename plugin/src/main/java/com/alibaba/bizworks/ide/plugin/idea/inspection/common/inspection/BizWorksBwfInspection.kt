/*
 * Marker type with no members; BaseBwfInspection implements it.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection

interface BizWorksBwfInspection : BizWorksInspection
