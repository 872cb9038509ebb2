/*
 * Action for an incremental API report, using the INCREMENT update policy and showing its text in
 * the toolbar, with no extra availability checks of its own.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.api

import com.alibaba.bizworks.ide.plugin.domain.apiscan.ApimUpdatePolicy
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId

class ReportApisIncrementAction : BaseReportApisToPlatformAction() {
    override fun getActionId(): ActionId {
        return ActionId.APIM_TW_REPORT_INCREMENT
    }

    override val updatePolicy: ApimUpdatePolicy
        get() = ApimUpdatePolicy.INCREMENT

    override fun getDescription(): String {
        return "增量上报：上报新增的接口，更新平台已存在的接口"
    }

    override fun displayTextInToolbar(): Boolean {
        return true
    }
}
