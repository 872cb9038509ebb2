/*
 * Keeps the project's BizWorks config in the persisted project state and hands the enterprise YAML
 * file to the association repository, filling in the storage hooks of ConfigManagerImpl. The base
 * class is given the project's message publisher. The companion builds ordered candidate file
 * paths for bizworks.yml and modules.yaml from the project base path and every module, moving
 * starter modules near the front.
 */
package com.alibaba.bizworks.ide.plugin.idea.config

import com.alibaba.bizworks.ide.common.log.devInfoT
import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigManagerImpl
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.idea.config.base.BaseConfigRepo
import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig
import com.alibaba.bizworks.ide.plugin.idea.config.persistent.ProjectPersistentConfig
import com.alibaba.bizworks.ide.plugin.idea.config.persistent.ProjectStateService
import com.alibaba.bizworks.ide.plugin.idea.msg.ProjectMsgPublisher
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.YamlConfigService
import com.intellij.openapi.components.Service
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessModuleDir
import com.intellij.openapi.project.guessProjectDir
import mu.KotlinLogging

/**
 * Manages the bizworks config of the project.
 */
@Service
class ProjectConfigService(val project: Project) :
    ConfigManagerImpl(project.getService(ProjectMsgPublisher::class.java)) {

    /**
     * Lazy, so the state service is looked up once, on first use, not while the service is being
     * built.
     */
    private val stateService: ProjectStateService by lazy { project.getService(ProjectStateService::class.java) }

    /**
     * The getter fetches BaseConfigRepo on every access, so callers always see the repository's
     * current inspection config.
     */
    val inspectionConfig: InspectionConfig
        get() = project.getService(BaseConfigRepo::class.java).inspectionConfig

    /**
     * The config state of the state service
     */
    private val configState: ProjectPersistentConfig
        get() = stateService.state

    /**
     * Volatile so that a state change made on one thread is seen by other threads without locking.
     */
    @Volatile
    var reloadState = ReloadState.NONE

    @Volatile
    var hasAutoLoaded = false

    /**
     * Writes straight into the persisted state object, so passing null clears the stored config.
     */
    override fun doSetBizWorksConfig(bizWorksConfig: BizWorksConfig?) {
        configState.bizWorksConfig = bizWorksConfig
    }

    override fun getBizWorksConfig(): BizWorksConfig? {
        return configState.bizWorksConfig
    }

    override fun getEnterpriseYamlConfigFile(): EnterpriseYamlConfigFile? {
        val associationConfigRepo = project.getService(AssociationConfigRepo::class.java)
        return associationConfigRepo.enterpriseYamlConfigFile
    }

    /**
     * Stores the file first, putting an empty EnterpriseYamlConfigFile in its place when given
     * null. Then it checks format, then content, and saves last. The checks receive the argument
     * as passed, not that substitute.
     */
    override fun setEnterpriseYamlConfigFile(enterpriseYamlConfigFile: EnterpriseYamlConfigFile?) {
        val associationConfigRepo = project.getService(AssociationConfigRepo::class.java)
        associationConfigRepo.enterpriseYamlConfigFile = enterpriseYamlConfigFile ?: EnterpriseYamlConfigFile()

        val yamlConfigService = project.getService(YamlConfigService::class.java)
        yamlConfigService.validateYamlFormat(enterpriseYamlConfigFile)
        yamlConfigService.validateYamlContent(enterpriseYamlConfigFile)
        yamlConfigService.saveConfig()
    }

    enum class ReloadState {
        NONE, MODIFIED, RELOADING, FAILED
    }


    companion object {

        val log = KotlinLogging.logger {}

        @JvmStatic
        fun getCompleteBizWorksYamlPaths(project: Project): List<String> {
            val basePath = BizWorksProject.guessBasePath(project)
            log.devInfoT { "project basePath: $basePath" }
            // Without a base path no candidate can be formed, so callers get an empty list.
            if (basePath == null) {
                return emptyList()
            }
            // The order of this list is the order of preference. Starter module paths are inserted
            // after the first entry below.
            val completePaths = arrayListOf<String>(
                "$basePath/.bizworks/bizworks.yml",
                "$basePath/src/main/resources/bizworks.yml",
                "$basePath/src/main/resources/bizworks/bizworks.yml",
                "$basePath/.bizworks/bizworks.yaml",
                "$basePath/src/main/resources/bizworks.yaml",
                "$basePath/src/main/resources/bizworks/bizworks.yaml",
            )
            val modules = ModuleManager.getInstance(project).modules
            val pathFromAllModule = modules.mapNotNull {
                // If the module directory can't be guessed, a folder named after the module under
                // the base path is assumed.
                val moduleDirPath = it.guessModuleDir()?.path ?: "$basePath/${it.name}"
                val path = "$moduleDirPath/src/main/resources/bizworks/bizworks.yml"
                val pathStandBy = "$moduleDirPath/src/main/resources/bizworks.yml"
                val pathYaml = "$moduleDirPath/src/main/resources/bizworks/bizworks.yaml"
                val pathStandybyYaml = "$moduleDirPath/src/main/resources/bizworks.yaml"
                // Each add at index 1 pushes earlier inserts down. For one starter module S the
                // list becomes [.bizworks/bizworks.yml, S/bizworks.yaml, S/bizworks/bizworks.yaml,
                // S/bizworks.yml, S/bizworks/bizworks.yml, then the other base paths]. A later
                // starter goes before an earlier one.
                if (it.name.endsWith("starter")) {
                    completePaths.add(1, path); // starter专门放些配置信息, 过滤其他配置文件, 优先从starter里面获取配置
                    completePaths.add(1, pathStandBy);
                    completePaths.add(1, pathYaml);
                    completePaths.add(1, pathStandybyYaml);
                    return@mapNotNull null
                }
                // Modules that aren't starters add only their bizworks/bizworks.yml path, after
                // all fixed candidates.
                return@mapNotNull path
            };
            completePaths.addAll(pathFromAllModule)
            return completePaths;
        }

        @JvmStatic
        fun getCompleteModuleYamlPaths(project: Project): List<String> {
            // The base path here comes from guessProjectDir, not BizWorksProject.guessBasePath as
            // in the bizworks.yml lookup. The two lists can therefore start from different roots.
            val projectDir = project.guessProjectDir() ?: return emptyList()
            val basePath = projectDir.path ?: return emptyList()

            val completePaths = arrayListOf<String>(
                "$basePath/APP-META/modules.yaml",
                "$basePath/.bizworks/modules.yaml",
                "$basePath/modules.yaml",
                "$basePath/APP-META/modules.yml",
                "$basePath/.bizworks/modules.yml",
                "$basePath/modules.yml",
            )
            val modules = ModuleManager.getInstance(project).modules
            val pathFromAllModule = modules.mapNotNull {
                val moduleDirPath = it.guessModuleDir()?.path ?: "$basePath/${it.name}"
                val path = "$moduleDirPath/src/main/resources/bizworks/modules.yaml"
                val subPath = "$moduleDirPath/src/main/resources/bizworks/modules.yml"
                // For one starter module S the list becomes [APP-META/modules.yaml,
                // S/bizworks/modules.yml, S/bizworks/modules.yaml, then the other base paths].
                if (it.name.endsWith("starter")) {
                    completePaths.add(1, path); // starter专门放些配置信息, 过滤其他配置文件, 优先从starter里面获取配置
                    completePaths.add(1, subPath);
                    return@mapNotNull null
                }
                return@mapNotNull path
            };
            completePaths.addAll(pathFromAllModule)

            return completePaths;
        }
    }

    /**
     * Try to find the `bizworks.yml` file.
     *
     * @return Direct candidates and possible sub directory candidates.
     */
    override fun possibleBizWorksYamlPaths(): List<String> {
        // Recomputed on each call, so modules added or removed since the last call are reflected.
        return getCompleteBizWorksYamlPaths(this.project);
    }

    /**
     * Delegates to the companion so that the same list can also be built from a bare Project
     * without this service.
     */
    override fun possibleModuleYamlPaths(): List<String> {
        return getCompleteModuleYamlPaths(this.project);
    }
}
