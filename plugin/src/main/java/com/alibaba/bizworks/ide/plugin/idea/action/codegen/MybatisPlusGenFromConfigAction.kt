/*
 * Runs MyBatis-Plus code generation from selected .mp.yaml or .mp.yml config files. isAvailable
 * accepts a selection only when it matches one of those suffixes. doAction loads the configs
 * through MybatisGenerateUtil and generates with them. It then refreshes each config's output
 * directory and shows a success message, all wrapped in handleAllThrowable.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.codegen

import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.MpGenService
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MpConfigInvalidException
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MybatisPlusConfig
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.MybatisGenerateUtil
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleAllThrowable
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.alibaba.bizworks.ide.plugin.utils.psi.PsiExt
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import mu.KotlinLogging

class MybatisPlusGenFromConfigAction : AbsBizWorksProjectAction() {

    companion object {
        private val log = KotlinLogging.logger { }
        private const val MYBATIS_PLUS_CONFIG_EXTENSION = ".mp.yaml"
        private const val MYBATIS_PLUS_CONFIG_EXTENSION2 = ".mp.yml"

        // Refreshes the configured output directories so generated files become visible
        fun refresh(settingList: List<MybatisPlusConfig>) {
            // Configs without a global section or outputDir add nothing, and paths PsiExt cannot
            // resolve are dropped, so an empty result refreshes nothing.
            val outputDirs = settingList.mapNotNull { it.global?.outputDir }
            val needRefresh = outputDirs.mapNotNull { outputDir ->
                PsiExt.findFileByPath(outputDir)
            }
            // Non-async, recursive refresh with no follow-up callback.
            LocalFileSystem.getInstance().refreshFiles(needRefresh, false, true, null)
        }
    }

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val ss = arrayOf(MYBATIS_PLUS_CONFIG_EXTENSION, MYBATIS_PLUS_CONFIG_EXTENSION2)
        return checkFilesExtension(e, *ss)
    }

    override fun shouldVisibleIfNotAvailable(e: AnActionEvent, project: Project?): Boolean {
        return false
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        // Configs are loaded, files generated, output directories refreshed, and only then is
        // success shown; a throwable at any step reaches handleAllThrowable and the later steps do
        // not run.
        handleAllThrowable {
            logAction(ActionId.MP_GENERATE)
            val settingList = loadConfig(e, project)
            MybatisGenerateUtil(project).generate(settingList, project)
            refresh(settingList)
            PluginUtil.show("mybatis plus 相关文件生成成功", MsgBundle.message("name"))
        }
    }

    /**
     * Generates configs in list order through MpGenService, and configs after a failing one are
     * not generated. A RuntimeException whose message contains the database-query creation error
     * text is rethrown as MpConfigInvalidException with a database-connection hint. Any other
     * RuntimeException is rethrown unchanged.
     */
    private fun generate(settingList: List<MybatisPlusConfig>, project: Project) {
        val mpGenService = project.getService(MpGenService::class.java)
        try {
            settingList.forEach {
                mpGenService.generate(it)
            }
        } catch (e: RuntimeException) {
            if (e.message != null && e.message!!.contains("创建IDatabaseQuery实例出现错误")) {
                val msg = "数据库连接异常，请检查数据库连接配置。"
                throw MpConfigInvalidException(msg, e)
            }
            throw e
        }
    }

    /**
     * Uses the same two suffixes as isAvailable, so the files loaded are the ones that made the
     * action available.
     */
    private fun loadConfig(e: AnActionEvent, project: Project): List<MybatisPlusConfig> {
        val ss = arrayOf(MYBATIS_PLUS_CONFIG_EXTENSION, MYBATIS_PLUS_CONFIG_EXTENSION2)
        val selectedFiles = getExtensionMatchFiles(e, *ss)
        return MybatisGenerateUtil(project).loadConfig(selectedFiles)
    }
}
