/*
 * Turns MyBatis-Plus generation settings read from YAML config files into generation runs.
 * loadConfig parses each file, keeps its mybatisPlusFromDB section when that section has a data
 * source URL, and tags it with the file's VCS root. It fails as a whole if any file is unreadable
 * or lacks a valid section. generate then hands each resulting config in turn to the project's
 * MpGenService, rethrowing a database-connection failure as MpConfigInvalidException.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.plugin.domain.codegen.config.BizWorksConfigFile
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.MpGenService
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MpConfigInvalidException
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MpIdeExtInfo
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MybatisPlusConfig
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.io.File

class MybatisGenerateUtil(val project: Project) {

    /**
     * Configs run in list order, and the service comes from the project argument rather than the
     * property; if one config throws, those before it have already generated and the rest are
     * skipped.
     */
    fun generate(settingList: List<MybatisPlusConfig>, project: Project) {
        val mpGenService = project.getService(MpGenService::class.java)
        try {
            settingList.forEach {
                mpGenService.generate(it)
            }
        } catch (e: RuntimeException) {
            // The connection failure is recognised only by this message text; any other
            // RuntimeException propagates unchanged.
            if (e.message?.contains("创建IDatabaseQuery实例出现错误") == true) {
                val msg = "数据库连接异常，请检查数据库连接配置。"
                throw MpConfigInvalidException(msg, e)
            } else {
                throw e
            }
        }

    }

    fun loadConfig(files: List<VirtualFile>): List<MybatisPlusConfig> {
        val settingList = arrayListOf<MybatisPlusConfig>()
        val badFiles = arrayListOf<String>()
        files.forEach { configFile ->
            val vcsRoot = BizWorksProject.getVcsRoot(this.project, configFile.path)
            // The first unreadable or malformed file ends the loop at once, while files that parse
            // but fail validation are only collected so that all of them are reported together.
            try {
                configFile.inputStream.use {
                    val config = yaml.readValue(it, BizWorksConfigFile::class.java)
                    val mybatisPlusFromDB = config?.bizworks?.generator?.mybatisPlusFromDB
                    if (mybatisPlusFromDB != null && isValid(mybatisPlusFromDB)) {
                        mybatisPlusFromDB.ideExtInfo = MpIdeExtInfo(vcsRoot)
                        settingList.add(mybatisPlusFromDB)
                    } else {
                        badFiles.add(configFile.path)
                    }
                }
            } catch (e: Exception) {
                val message = "加载配置文件失败, 请确保配置文件可读且格式正确：" + configFile.path
                throw MpConfigInvalidException(message)
            }
        }
        // For example, bad files a/x.yml and b/y.yml are reported as "x.yml,y.yml"; with no bad
        // files the configs are returned, as an empty list when files is empty.
        if (badFiles.isNotEmpty()) {
            val fileNames = badFiles.joinToString(",") {
                File(it).name
            }
            val message = "以下文件不是合法的从 DB 生成 MybatisPlus 的配置文件，请重新检查：\n " + fileNames
            throw MpConfigInvalidException(message)
        }
        return settingList
    }

    private fun isValid(mybatisPlusFromDB: MybatisPlusConfig): Boolean {
        val (dataSource, tableConfigs, framework, globalConfig, engineConfig) = mybatisPlusFromDB

        // Validity rests solely on a non-empty data source URL.
        return !dataSource?.url.isNullOrEmpty()
    }
}
