package com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection

/**
 * 主动扫描型inspection
 * 基础所有inspection配置，包括BizWorksDefaultBaseInspection，BizWorksBasicInspection，
 * BizWorksBwfInspection，BizWorksSyncInspection
 */
interface BizWorksInspection
