/*
 * Keeps the project's module configuration in AssociationConfigRepo and checks it against the
 * modules the platform lists for the related app. getPlateFormProjectModules returns the stored
 * list when BizWorks is not ready. Otherwise it converts the modules from
 * BwAppService.listRelateModules, and mergePackagesToNew copies the local enable, valid and
 * packages settings into them. checkModuleConfigAndRefresh throws BizWorksException when that
 * platform list differs from the stored one in count or key info, or in version unless isGoDown is
 * set, and otherwise replaces the stored list with it.
 */
package com.alibaba.bizworks.ide.plugin.domain.module

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.domain.sync.framework.config.converter.ModuleConfigConverter
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.plugin.domain.api.BwApiService
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import mu.KotlinLogging

@Service
class BwModuleService(val project: Project) {
    private val configRepo: AssociationConfigRepo = project.getService(AssociationConfigRepo::class.java)

    private val bwAppService: BwAppService = project.getService(BwAppService::class.java)
    private val bwApiService: BwApiService = project.getService(BwApiService::class.java)

    var userMdModules: List<ModuleConfig> = arrayListOf()

    /**
     *  获取模型配置
     */
    fun getModules(): List<ModuleConfig> {
        return configRepo.modules
    }


    /**
     *  更新模型配置
     */
    fun updateModules(modules: List<ModuleConfig>?) {
        // Null is stored as an empty list, so the repo never receives null.
        val param = modules ?: emptyList()
        configRepo.modules = param
    }

    /**
     *  检查模型配置是否有更新，如果有更新，校验是否一致；如果已有更新，需要更新模型配置
     */
    fun checkModuleConfigAndRefresh(isGoDown: Boolean = false) {
        val repoService = project.getService(AssociationConfigRepo::class.java)
        val repoConfig = repoService.modules
        val plateFormProjectModules = getPlateFormProjectModules()
        // Counts are compared first. For example, 3 local modules against 2 platform modules
        // throws here, before any key comparison.
        if (repoConfig.size != plateFormProjectModules.size) {
            log.error { "checkModuleConfigAndRefresh:模型数量不一致, 本地信息: 【${repoService.modules}】，平台信息：【${plateFormProjectModules}】" }
            throw BizWorksException(MsgBundle.message("message.for.modules.update"))
        } else {
            val compareResult = ModuleConfig.compareModuleKeyInfo(plateFormProjectModules, repoService.modules)
            if (compareResult == ModuleConfig.CompareResult.KEY_INFO_CHANGE) {
                log.error { "checkModuleConfigAndRefresh:模型关键信息不一致, 本地信息: 【${repoService.modules}】，平台信息：【${plateFormProjectModules}】" }
                throw BizWorksException(MsgBundle.message("message.for.modules.update"))
            }
            // 下沉的时候，忽略这个错误
            if (!isGoDown && compareResult == ModuleConfig.CompareResult.ONLY_VERSION_CHANGE) {
                log.error { "checkModuleConfigAndRefresh:模型版本不一致, 本地信息: 【${repoService.modules}】，平台信息：【${plateFormProjectModules}】" }
                throw BizWorksException(MsgBundle.message("message.for.modules.version.update"))
            }
            // This line is reached only when no exception was thrown, so the platform list becomes
            // the stored configuration.
            updateModules(plateFormProjectModules)
        }
    }

    fun getPlateFormProjectModules():List< ModuleConfig> {
        val contextService = project.getService(BizWorksContextService::class.java)
        if (!contextService.isBizWorksReady()) {
            return getModules()
        } else {
            val listRelateModules = bwAppService.listRelateModules()
            val newModules = ModuleConfigConverter.INSTANCE.toList(listRelateModules)
            // Platform data decides which modules exist, while the local configuration decides
            // enable, valid and packages.
            return mergePackagesToNew(newModules!!, getModules())
        }
    }

    companion object {
        private val log = KotlinLogging.logger {}

        /**
         *  按 name-kind 匹配，将 source 中的启用状态、有效性和包配置合并到 target
         */
        fun mergePackagesToNew(target: List<ModuleConfig>, source: List<ModuleConfig>): List<ModuleConfig> {
            // For example, a module named order whose kind code is K gets the key order-K, and a
            // null kind gives order-null. If keys repeat, associateBy keeps the last one. The map
            // keeps insertion order, so the result follows the order of target.
            val targetMap = target.associateBy { "${it.name}-${it.kind?.code}" }.toMutableMap()
            // Source modules with no matching key are dropped. Target modules with no match are
            // kept unchanged.
            source.forEach {
                val key = "${it.name}-${it.kind?.code}"
                targetMap[key]?.let { t ->
                    val newValue = t.copy(
                        enable = it.enable,
                        valid = it.valid,
                        packages = it.packages
                    )
                    // copy keeps every other field from the platform module.
                    targetMap.replace(key, newValue)
                }
            }
            return targetMap.values.toList()
        }
    }
}
