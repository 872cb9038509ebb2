/*
 * Rebuilds code metadata for a project by chaining project-level services. It loads all modules
 * and metadata, reads the module file configs, merges scan rules from the models, scans all
 * metadata, and finally diffs the scanned metadata against the platform.
 */
package com.alibaba.bizworks.ide.plugin.domain.codemeta

import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.domain.sync.framework.meta.MetadataManager
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanRuleService
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

@Service
class CodeMetaController(val project: Project) {

    /**
     * The whole project is rebuilt through buildAll, whichever modules are passed in.
     */
    fun reBuildForMetaChange(metaModules: Collection<MdModule>) {
        buildAll()
    }

    fun buildAll() {
        // The return values of these first two calls are not kept.
        project.service<MetadataManager>().getAllModuleAndMetadata()
        project.service<ProjectConfigService>().getModuleFileConfigs()
        project.service<ScanService>().apply {
            // Rules are merged before scanAllMeta, and both calls sit in the same apply block,
            // which keeps that order.
            project.service<ScanRuleService>().mergeRulesFromModels()
            scanAllMeta()
        }
        // The diff runs last, after the scan has finished.
        project.service<CodeMetaService>().diffScanMetaWithPlatform()
    }
}
