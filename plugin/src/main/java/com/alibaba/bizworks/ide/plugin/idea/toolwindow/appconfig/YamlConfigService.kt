/*
 * Checks a parsed enterprise yaml config against the platform and stores the matched project,
 * application, version and modules in AssociationConfigRepo. Callers first run validateYamlFormat,
 * which stores the file in the repo and checks required fields. validateYamlContent then resolves
 * project, app and version in that order, each lookup using the match the previous step put into
 * tempAssociationConfig. saveConfig copies tempAssociationConfig into the repo and, when modelling
 * is enabled, merges the yaml modules over the platform ones. The async helpers run remote fetches
 * as background tasks and hand the lists to callbacks, while change() notifies listeners
 * registered through registerPropertyChangeSupport.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig

import com.alibaba.bizworks.ide.common.exception.BizReqException
import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.sync.framework.config.converter.ModuleConfigConverter
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.ApiConfigInvalidException
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.BizWorksYamlInvalidException
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.PackageConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseGlobalYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.project.BwProjectService
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfig
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport
import mu.KotlinLogging

@Service
class YamlConfigService(val project: Project) {
    private val projectService = project.getService(BwProjectService::class.java)
    private val appService = project.getService(BwAppService::class.java)
    private val repoService = project.getService(AssociationConfigRepo::class.java)
    /**
     * Working copy shared by the validate* steps and read by saveEnterprise; it is created once
     * here and afterwards only its fields are reassigned, so a step that throws leaves the earlier
     * matches in place.
     */
    private var tempAssociationConfig: AssociationConfig? = AssociationConfig()
    var changeSupport: PropertyChangeSupport =
        java.beans.PropertyChangeSupport(this)


    fun registerPropertyChangeSupport(listener: PropertyChangeListener?) {
        changeSupport.addPropertyChangeListener(listener)
    }

    fun change() {
        // Old and new values are both null, and PropertyChangeSupport skips an event only when
        // both are non-null and equal, so every call reaches all listeners.
        changeSupport.firePropertyChange("mdFileMap", null, null)
    }

    fun validateYamlFormat(bizWorksConfig: EnterpriseYamlConfigFile?) {
        // The file is stored in the repo before any check, so a null or invalid file is recorded
        // too.
        repoService.enterpriseYamlConfigFile = bizWorksConfig
        if (bizWorksConfig == null || bizWorksConfig.bizworks == null
        ) {
            throw BizWorksYamlInvalidException("bizworks.yml配置文件不正确或不存在，请修改或创建")
        }

        // 校验必要字段
        val config = bizWorksConfig.bizworks!!
        if (config.project?.code == null) {
            throw BizWorksYamlInvalidException(
                MsgBundle.message(
                    "exception.message.notnull", "Project code"
                )
            )
        }

        if (config.application?.code == null) {
            throw BizWorksYamlInvalidException(
                MsgBundle.message(
                    "exception.message.notnull", "App Code"
                )
            )
        }

        if (config.application?.version == null) {
            throw BizWorksYamlInvalidException(
                MsgBundle.message("exception.message.notnull", "App Version")
            )
        }
        // A null or empty module list skips the per-module checks, so a yaml without modules
        // passes this step.
        if (config.modules?.isNotEmpty() == true) {
            val modules = config.modules!!
            for (m in modules) {
                if (m.code == null) {
                    throw BizWorksYamlInvalidException(
                        MsgBundle.message("exception.message.notnull", "Module code")
                    )
                }
                if (m.type == null) {
                    throw BizWorksYamlInvalidException(
                        MsgBundle.message("exception.message.notnull", "Module Type")
                    )
                }

            }
        }
    }

    /**
     * Relies on validateYamlFormat having passed; the !! calls throw NullPointerException
     * otherwise. The order matters: the app lookup uses the project found first, and the version
     * lookup uses the app found second.
     */
    fun validateYamlContent(bizWorksConfig: EnterpriseYamlConfigFile?) {
        val config = bizWorksConfig!!.bizworks!!
        validateProjectCode(config.project!!.code)
        validateAppCode(config.application!!.code)
        validateAppVersion(config.application!!.version)
        // enableModel is set at the end of validateAppVersion, so module checks only run once the
        // version has matched.
        if (tempAssociationConfig?.bwApp?.enableModel == true) {
            validateModule(config.modules)
        }
    }

    fun saveConfig() {


        // Reads the yaml again through ProjectConfigService rather than taking the file given to
        // the validate methods; a missing file or bizworks section throws NullPointerException
        // here.
        val bizWorks = this.project.getService(ProjectConfigService::class.java)
            .getEnterpriseYamlConfigFile()!!.bizworks!!

        saveEnterprise(
            bizWorks
        )
    }

    private fun saveEnterprise(bizWorks: EnterpriseGlobalYamlConfig) {
        try {
            repoService.bwProject = tempAssociationConfig?.bwProject
            repoService.bwApp = tempAssociationConfig?.bwApp
            repoService.bwAppVersion = tempAssociationConfig?.bwAppVersion
            // validate=true makes the merge throw for any yaml module the platform does not list.
            // The modules passed in are the remote list that validateModule stored.
            if (tempAssociationConfig?.bwApp?.enableModel == true) {
                //以本地为主，合并平台数据
                val mergeFileConfig = mergeFileConfig(
                    tempAssociationConfig?.modules!!, bizWorks.modules, true
                )


                repoService.modules = mergeFileConfig

            }
        } catch (e: BizWorksYamlInvalidException) {
            throw e
        }

    }

    /**
     * Merges the module configs from the yaml file into the platform modules; the packages listed in the yaml take precedence.
     * @param fileConfig module configs from the yaml file
     *
     * @return merged modules
     */
    fun mergeFileConfig(
        modules: List<ModuleConfig>,
        fileConfig: List<EnterpriseModulesYamlConfig>?,
        validate: Boolean = false
    ): List<ModuleConfig> { // Convert moduleConfigs to a map for quick lookups
        if (fileConfig == null) return modules
        // Keys are built by EnterpriseModulesYamlConfig.toKey from name and kind code, the same
        // way fileModule.key() is matched below. If two platform modules share a key, associateBy
        // keeps the last one.
        val moduleConfigsMap = modules.associateBy { EnterpriseModulesYamlConfig.toKey(it.name, it.kind?.code) }.toMutableMap()


        // Process each module of the file config
        fileConfig.forEach { fileModule ->
            val result = moduleConfigsMap[fileModule.key()]
            // The packages change below is made on the object returned by copy(), which then
            // replaces the map entry. Platform modules not named in the yaml stay in the map
            // unchanged.
            val mc = result?.copy()
            // Without validate, a yaml module with no platform match is skipped instead of
            // failing.
            if (!validate && mc == null) {
                return@forEach
            } else if (mc == null) {
                throw BizWorksYamlInvalidException("未在平台获取到对应module，code为${fileModule.code} type 为${fileModule.type}")
            } else mc.let {
                moduleConfigsMap[fileModule.key()] = it
                // An empty yaml package list counts the same as a missing one, and both leave the
                // module with no packages.
                val filePackages = fileModule.packages?.takeIf(MutableList<String>::isNotEmpty)
                when (filePackages) {
                    null -> it.packages = listOf()
                    else -> it.packages = filePackages.map { ppkg ->
                        // 文件和平台packages交叉，以文件为主，合并平台数据
                        val filterNotNull = it.packages!!.associateBy { it.pkg }
                        filterNotNull.getOrDefault(ppkg, PackageConfig(pkg = ppkg))
                    }
                }


            }
        }

        // Convert the map back to a list and return
        return moduleConfigsMap.values.toList()
    }

    private fun asyncGetRemoteObj(title: String, runnable: Runnable) {
        AppUiUtil.runBackgroundTask(project, title, runnable)
    }

    /**
     * BizReqException and ApiConfigInvalidException become an empty list, so the callback still
     * runs. BizWorksYamlInvalidException leaves the runnable and the callback is skipped.
     */
    private fun <T : Any?> asyncGetRemoteList(
        title: String, callBack: (List<T>) -> Unit, getFun: () -> List<T>
    ) {
        asyncGetRemoteObj(title, Runnable {
            val rsList: List<T> = try {
                getFun.invoke()
            } catch (e: BizReqException) {
                listOf()
            } catch (e: ApiConfigInvalidException) {
                listOf()
            } catch (e: BizWorksYamlInvalidException) {
                throw e
            }


            callBack.invoke(rsList)
        })
    }

    /**
     * The remote fetchers below follow the same pattern with a fixed task title and a trace log.
     * The callback is called from inside the runnable passed to AppUiUtil.runBackgroundTask.
     */
    fun asyncGetRemoteProjectList(callBack: (List<BwProject>) -> Unit) {
        asyncGetRemoteObj("获取项目", Runnable {
            val rsList: List<BwProject> = try {
                log.devTraceT { "获取项目 asyncGetRemoteProjectList" }
                getRemoteProjectList()
            } catch (e: BizReqException) {
                listOf()
            } catch (e: ApiConfigInvalidException) {
                listOf()
            } catch (e: BizWorksYamlInvalidException) {
                throw e
            }
            callBack.invoke(rsList)
        })
    }

    fun asyncGetRemoteAppList(
        bwProject: BwProject?, callBack: (List<BwApp>) -> Unit
    ) {
        asyncGetRemoteObj("获取应用", Runnable {
            val rsList: List<BwApp> = try {
                log.devTraceT { "获取应用 asyncGetRemoteAppList：bwProject: $bwProject" }
                getRemoteAppList(bwProject)
            } catch (e: BizReqException) {
                listOf()
            } catch (e: ApiConfigInvalidException) {
                listOf()
            } catch (e: BizWorksYamlInvalidException) {
                throw e
            }
            callBack.invoke(rsList)
        })
    }

    fun asyncGetRemoteAppVersionList(
        bwApp: BwApp?, callBack: (List<BwAppVersion>) -> Unit
    ) {
        asyncGetRemoteObj("获取应用版本", Runnable {
            val rsList: List<BwAppVersion> = try {
                log.devTraceT { "获取应用版本 asyncGetRemoteAppVersionList：bwApp: $bwApp" }
                getRemoteAppVersionList(bwApp)
            } catch (e: BizReqException) {
                listOf()
            } catch (e: ApiConfigInvalidException) {
                listOf()
            } catch (e: BizWorksYamlInvalidException) {
                throw e

            }
            callBack.invoke(rsList)
        })
    }

    fun asyncGetRemoteModuleList(
        bwApp: BwApp?, callBack: (List<ModuleConfig>) -> Unit
    ) {
        asyncGetRemoteObj("获取应用关联模块信息", Runnable {
            val rsList: List<ModuleConfig> = try {
                log.devTraceT { "获取应用关联模块信息 asyncGetRemoteModuleList：bwApp: $bwApp" }
                getRemoteModuleList(bwApp)

            } catch (e: BizReqException) {
                listOf()
            } catch (e: ApiConfigInvalidException) {
                listOf()
            } catch (e: BizWorksYamlInvalidException) {
                throw e

            }
            callBack.invoke(rsList)
        })
    }

    fun getRemoteProjectList(): List<BwProject> {
        return projectService.listRemoteProjects()
    }

    fun getRemoteAppList(bwProject: BwProject?): List<BwApp> {
        // A null project returns an empty list without a remote call. The version and module
        // getters below do the same for a null app.
        if (bwProject == null) return listOf()
        return appService.listRemoteCenterApps(bwProject)
    }

    fun getRemoteAppVersionList(bwApp: BwApp?): List<BwAppVersion> {
        if (bwApp == null) return listOf()
        return appService.listAppVersions(bwApp)
    }

    fun getRemoteModuleList(bwApp: BwApp?): List<ModuleConfig> {
        log.debug { "bwApp: $bwApp" }
        if (bwApp == null) return listOf()
        val relateModules = appService.listRelateModules(bwApp)
        // Platform module records are converted to ModuleConfig so they can be matched by name and
        // kind code in mergeFileConfig and validateModule.
        return ModuleConfigConverter.INSTANCE.toList(relateModules)
    }

    private fun validateProjectCode(projectCode: String?) {
        // 获取项目
        var flag = false
        // The loop has no break, so if several projects share the code, the last match is kept.
        for (bwProject in getRemoteProjectList()) {
            if (bwProject.projectCode == projectCode) {
                this.tempAssociationConfig?.bwProject = bwProject
                flag = true
            }
        }

        if (!flag) {
            // The repo project is cleared before throwing, so the repo no longer points at the
            // stale project.
            repoService.bwProject = null
            throw BizWorksYamlInvalidException("未获取到对应项目，请检查project -> code 是否正确")
        }
    }

    private fun validateAppCode(appCode: String?) {
        var flag = false
        // Uses the project chosen by validateProjectCode. If that project is null, the list is
        // empty and this check fails.
        for (bwApp in getRemoteAppList(tempAssociationConfig?.bwProject)) {
            if (bwApp.applicationCode == appCode) {
                this.tempAssociationConfig?.bwApp = bwApp
                flag = true
            }
        }

        if (!flag) {
            // Version and modules depend on the app, so they are cleared from the repo together
            // with it.
            repoService.bwApp = null
            repoService.bwAppVersion = null
            repoService.modules = listOf()
            throw BizWorksYamlInvalidException("未获取到对应应用，请检查application -> code")
        }
    }

    private fun validateAppVersion(appVersion: String?) {
        var flag = false
        for (bwAppVersion in getRemoteAppVersionList(tempAssociationConfig?.bwApp)) {
            if (bwAppVersion.version == appVersion) {
                this.tempAssociationConfig?.bwAppVersion = bwAppVersion
                // The matched version and its status are written onto both the version object and
                // the app.
                this.tempAssociationConfig?.bwAppVersion?.version = bwAppVersion.version
                this.tempAssociationConfig?.bwAppVersion?.versionStatus = bwAppVersion.versionStatus
                this.tempAssociationConfig?.bwApp?.version = bwAppVersion.version
                this.tempAssociationConfig?.bwApp?.versionStatus = bwAppVersion.versionStatus
                flag = true
            }
        }

        if (!flag) {
            repoService.bwAppVersion = null
            repoService.modules = listOf()
            throw BizWorksYamlInvalidException("未获取到对应应用版本，请检查application -> version")
        }
        // Asked only after a version has matched; the answer decides whether validateYamlContent
        // and saveEnterprise process modules.
        val enableModel = appService.getRemoteIsEnableModel(this.tempAssociationConfig?.bwApp!!)
        this.tempAssociationConfig?.bwApp?.enableModel = enableModel
    }

    fun validateModule(modules: List<EnterpriseModulesYamlConfig>?) {
        val remoteModuleList = getRemoteModuleList(this.tempAssociationConfig?.bwApp)
        // Set before the loop, so an empty module section still stores the platform list.
        this.tempAssociationConfig?.modules = remoteModuleList
        modules?.forEach { bc ->
            var flag = false
            // A yaml module matches when its code equals the platform name and its type equals the
            // platform kind code, the same pairing that toKey uses in mergeFileConfig.
            remoteModuleList.forEach { mc ->
                if (mc.name == bc.code && mc.kind?.code == bc.type) flag = true
            }
            if (!flag) {
                // On a mismatch, the repo gets the full platform module list before the exception
                // is thrown.
                repoService.modules = remoteModuleList
                throw BizWorksYamlInvalidException("未获取到对应module，code为${bc.code}")
            }
        }
    }

    companion object {
        private val log = KotlinLogging.logger {}
    }

}
