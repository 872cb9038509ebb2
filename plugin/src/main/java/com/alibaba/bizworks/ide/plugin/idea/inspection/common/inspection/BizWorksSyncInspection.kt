/*
 * Marker type with no members; BaseSyncInspection implements it.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection

interface BizWorksSyncInspection: BizWorksInspection
