/*
 * Settings page that edits the project's BaseConfigRepo through a BaseInfoConfigForm.
 * createComponent must run first: it logs the action, builds the form, loads a form VO from the
 * repository and fills the form with it. isModified compares the form against that VO. apply
 * copies the form back into the same VO before writing it out, so the VO becomes the new baseline.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.base

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksEnableStatus
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import javax.swing.JComponent

class BaseInfoConfigurable(val project: Project) : Configurable {
    /**
     * Set only in createComponent; calling isModified or apply earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var configForm: BaseInfoConfigForm
    private lateinit var defaultFormData: BaseInfoConfigFormVO

    override fun createComponent(): JComponent {
        logAction(ActionId.BASE_CONFIG)
        configForm = BaseInfoConfigForm()
        defaultFormData = reloadDataFromRepo()
        configForm.setData(defaultFormData)
        return configForm.getRootPanel()!!
    }

    override fun isModified(): Boolean {
        return configForm.isModified(defaultFormData)
    }

    override fun apply() {
        configForm.getData(defaultFormData)
        saveVoToRepo(defaultFormData)
    }

    override fun getDisplayName(): String {
        return MsgBundle.message("configurable.group.bizworks.settings.base.display.name")
    }

    private fun saveVoToRepo(configFormVO: BaseInfoConfigFormVO) {
        val baseConfigRepo = project.getService(BaseConfigRepo::class.java)
        // true maps to ENABLE and false to DISABLE; the repository notifies listeners only when
        // the value actually changed.
        baseConfigRepo.commonConfig = CommonConfig(
            if (configFormVO.isEnableBizWorks) BizWorksEnableStatus.ENABLE else BizWorksEnableStatus.DISABLE,
            configFormVO.isEnableBwf
        )
        baseConfigRepo.inspectionConfig = InspectionConfig(
            configFormVO.isBasicInspection,
            configFormVO.isBwfInspection,
            configFormVO.isSyncInspection
        )
    }

    private fun reloadDataFromRepo(): BaseInfoConfigFormVO {
        val rs = BaseInfoConfigFormVO()
        val baseConfigRepo = project.getService(BaseConfigRepo::class.java)
        // Destructuring follows CommonConfig's component order: the enable status first, then the
        // Bwf flag.
        val (enableBizWorks, enableBwf) = baseConfigRepo.commonConfig
        rs.isEnableBizWorks = enableBizWorks.isEnable
        rs.isEnableBwf = enableBwf

        // The order basic, bwf, sync matches the constructor arguments used in saveVoToRepo.
        val (isBasicEnable, isBwfEnable, isSyncEnable) = baseConfigRepo.inspectionConfig

        rs.isBasicInspection = isBasicEnable
        rs.isBwfInspection = isBwfEnable
        rs.isSyncInspection = isSyncEnable
        return rs
    }
}
