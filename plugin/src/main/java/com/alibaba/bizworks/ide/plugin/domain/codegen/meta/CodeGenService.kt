/*
 * Turns a list of modelled metadata files into Java source files inside the IDE project. genCode
 * first calls preBuildGenInfo, which reloads the generation config and builds the template
 * variables, and it stops if that step returns null. Next, buildTargetFiles and buildFileInfo map
 * each metadata file to a scaffold config key and a JavaFile target, and genFiles hands each pair
 * to MetaToJavaPsi. Progress and failures go to the logger and, when one exists, to the project's
 * console view. A failing file is reported and skipped so the remaining files are still processed.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.meta

import com.alibaba.bizworks.ads.code.java.dsl.javaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.DomainObjectType
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.generator.core.config.GenConfigUtils
import com.alibaba.bizworks.generator.core.config.ScaffoldComponentConfig
import com.alibaba.bizworks.generator.core.desc.BizworksInfo
import com.alibaba.bizworks.generator.core.desc.BwAppInfo
import com.alibaba.bizworks.generator.core.desc.BwProjectInfo
import com.alibaba.bizworks.generator.core.desc.BwUserInfo
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.generator.core.desc.WorkspaceInfo
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.alibaba.bizworks.ide.common.log.errorT
import com.alibaba.bizworks.ide.common.utils.correctPackage
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.codegen.psi.MetaToJavaPsi
import com.alibaba.bizworks.ide.plugin.domain.project.BwProjectService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.genconfig.ProjectGenConfigService
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.console.BwConsoleView
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.console.getBwConsole
import com.intellij.execution.filters.OpenFileHyperlinkInfo
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.psi.PsiClass
import io.github.oshai.kotlinlogging.KotlinLogging

@Service
class CodeGenService(val project: Project) {

    /**
     * Resolved on first use, so the config service is only looked up once generation actually
     * runs.
     */
    private val genConfigService: ProjectGenConfigService by lazy {
        project.getService(ProjectGenConfigService::class.java)
    }

    /**
     * Because this is lazy, a null from the first access stays null for the life of the service;
     * every console write below uses a safe call, so generation still runs and logs without a
     * console.
     */
    private val consoleView: BwConsoleView? by lazy {
        project.getBwConsole(false)
    }

    /**
     * 生成代码，对外统一入口
     */
    fun genCode(
        modelMeta: List<MdFile>,
    ) {
        // The same context label prefixes every log and console message of this run.
        val ctxName = RuntimeContext.logCtxPart()
        log.info { "${ctxName}..." }

        consoleView?.selectAndShow()
        consoleView?.logNormal { "${ctxName}..." }

        // 预检查处理
        val preRet = preBuildGenInfo()
        // preBuildGenInfo has already written the failure to the console, so returning here ends
        // the run without the completion message.
        if (preRet == null) {
            return
        }

        val scaffoldMetadataVars = preRet.scaffoldMetadataVars
        val appTemplate = preRet.generationRawConfig.appTemplate
        // A config that loads but has no app template is handled differently from a load failure:
        // it is thrown rather than silently ending the run.
        if (null == appTemplate) {
            throw UnExpectedException("应用模板配置不存在").logError()
        }
        val scaffoldMetadata = appTemplate.scaffoldMetadata

        // 获取生成文件列表
        val metaIdToFile = buildTargetFiles(modelMeta, scaffoldMetadataVars, scaffoldMetadata)
        // 生成文件
        genFiles(metaIdToFile)

        log.info { "${ctxName}任务完成" }
        consoleView?.logNormal { "${ctxName}任务完成" }
    }

    /**
     * Only the map's values are used; mutableMapOf keeps insertion order, so files are generated
     * in the order they were first added.
     */
    private fun genFiles(metaIdToFile: MutableMap<String, Pair<JavaFile, MdFile>>) {
        val ctxName = RuntimeContext.logCtxPart()

        for (entry in metaIdToFile.values) {
            val javaFile = entry.first
            val mdFile = entry.second
            val moduleName = mdFile.presentableQname
            val modulePresentName = "\"$moduleName\""

            var clazz: PsiClass? = null
            // Any exception while generating one file is logged and the loop moves on to the next
            // entry.
            try {
                clazz = MetaToJavaPsi.genCodeFromMeta(project, mdFile, javaFile)
            } catch (e: Exception) {
                val errMsg = "${ctxName}生成文件失败. 异常信息: ${e.message}"
                log.errorT { errMsg }
                log.devErrorT(e) { errMsg }
                consoleView?.logError { errMsg }
                continue
            }

            // A null class, or a class whose containing file has no virtual file, counts as having
            // no target location.
            val vf = read { clazz?.containingFile?.virtualFile }
            val console = consoleView
            // The success message needs the console to print its link, so a missing console also
            // takes this failure branch; the error is still written to the logger.
            if (vf == null || console == null) {
                val errMsg = "${ctxName}生成文件失败. $modulePresentName 未找到可生成的位置"
                log.error { errMsg }
                consoleView?.logError { errMsg }
                continue
            }

            // The success line is written in three parts so the file path shows as a clickable
            // link that opens the file at offset 0.
            val msgHeader = console.formatMsg("${ctxName}生成文件完成. $modulePresentName 生成到文件: ")
            console.normal(msgHeader)
            val link = read { vf.path }
            console.link(link, OpenFileHyperlinkInfo(project, vf, 0))
            console.normal("\n")
        }
    }

    /**
     * 构造目标文件
     * @return 元数据id -> （元数据文件 -> 元数据）
     */
    private fun buildTargetFiles(
        modelMeta: List<MdFile>,
        scaffoldMetadataVars: Map<String, Any?>,
        scaffoldMetadata: Map<String, ScaffoldComponentConfig>,
    ): MutableMap<String, Pair<JavaFile, MdFile>> {
        val ctxName = RuntimeContext.logCtxPart()
        // Keyed by qname, so when two input files share a qname, the later one replaces the
        // earlier one.
        val metaIdToFile = mutableMapOf<String, Pair<JavaFile, MdFile>>()
        for (mdFile in modelMeta) {
            val metaId = mdFile.qname
            val mdModuleName = mdFile.presentableQname
            val modulePresentName = "\"$mdModuleName\""

            // The chosen key must match a key in the template's scaffoldMetadata. For example, an
            // MdDomainObject whose objectType is ENTITY_OBJECT looks up "entity", and any other
            // object type looks up "valueObject".
            val fileType =
                when (mdFile) {
                    is MdStructureObject -> {
                        // 建模的结构对象
                        "structuralObject"
                    }
                    is MdApplicationService -> {
                        // 应用服务
                        "applicationService"
                    }
                    is MdDomainObject -> {
                        // 建模的实体和值对象
                        if (mdFile.objectType == DomainObjectType.ENTITY_OBJECT) {
                            // 实体对象
                            "entity"
                        } else {
                            // 值对象
                            "valueObject"
                        }
                    }
                    is MdDomainService -> {
                        // 领域服务
                        "domainService"
                    }
                    is MdDomainEvent -> {
                        // 领域事件
                        "domainEvent"
                    }
                    else -> {
                        // 暂不支持
                        val tips = "${ctxName}暂不支持的元数据类型: $modulePresentName"
                        consoleView?.logInfo { tips }
                        log.info { tips }
                        // Inside the when, continue skips buildFileInfo for this file entirely and
                        // moves to the next one.
                        continue
                    }
                }

            val targetFile = buildFileInfo(scaffoldMetadataVars, scaffoldMetadata, fileType, mdFile)
            if (targetFile != null) {
                // metaid -> 文件信息映射
                metaIdToFile[metaId] = Pair(targetFile, mdFile)
            }
            else {
                // buildFileInfo returns null only when fileType has no entry in scaffoldMetadata,
                // so this message always means a missing key.
                val tips = "${ctxName}缺少匹配的配置key[$fileType]: $modulePresentName"
                log.error { tips }
                consoleView?.logError { tips }
            }
        }
        return metaIdToFile
    }

    /**
     * 构造文件信息
     */
    private fun buildFileInfo(
        scaffoldMetadataVars: Map<String, Any?>,
        scaffoldMetadata: Map<String, ScaffoldComponentConfig>,
        fileType: String,
        mdFile: MdFile
    ): JavaFile? {
        // These per-file variables are added with +, so they override entries of the same name in
        // scaffoldMetadataVars; metaModuleCode and boundedContextCode both take the module name
        // and become null when the file has no module.
        val metaVars = mapOf(
            "metaModuleCode" to mdFile.module?.name,
            "boundedContextCode" to mdFile.module?.name,
            "metaName" to mdFile.codeName,
        )
        val mergedMetaVars = scaffoldMetadataVars + metaVars
        val scaffoldMetadataStringSubstitutor = GenConfigUtils.mapToStringSubstitutor(mergedMetaVars)
        // A missing key yields null, which buildTargetFiles reports as a missing config key.
        val fileConfig = scaffoldMetadata[fileType] ?: return null
        // Placeholders in sourceDir and pkg are resolved from the merged variables, so each file's
        // module and code name shape its own location.
        val sourceDir = scaffoldMetadataStringSubstitutor.replace(fileConfig.sourceDir)
        val pkg = scaffoldMetadataStringSubstitutor.replace(fileConfig.pkg)
        // The package is lowercased after substitution, so a capitalised module name still ends up
        // as a lowercase package segment.
        val finalPkg = pkg?.lowercase()?.correctPackage()

        val target = javaFile {
            // 设置模板相关信息
            val realSuffix = ".java"
            packageName(finalPkg)
            // The code name keeps its case and gets ".java" appended, unlike the package, which is
            // lowercased.
            name(mdFile.codeName + realSuffix)
            // This reads `name`, which the line above sets, so name(...) must run before path(...).
            // For example, sourceDir "src/main/java", package "com.demo.order" and codeName
            // "Order" give "src/main/java/com/demo/order/Order.java".
            path("$sourceDir/${finalPkg?.replace('.', '/')}/${name}")
        }
        return target
    }

    /**
     * @return 构造项目生成配置的
     */
    fun preBuildGenInfo(): GenPreBuildInfo? {
        val ctxName = RuntimeContext.logCtxPart()

        // The config is fetched from the config service on every call rather than kept in this
        // class.
        val loadConfigResult = genConfigService.reloadConfigs(false)
        val generationRawConfig = loadConfigResult.config
        // Both a success flag and a non-null config are required; otherwise the load message goes
        // to the console and null is returned, which genCode treats as a stop.
        if (loadConfigResult.isSuccess() && generationRawConfig != null) {
            val genDescription = buildDefaultGenDescription()

            // Order matters: the built-in variables come from the description, and the scaffold
            // variables are built from the raw config plus those built-in variables.
            val genCtxVars = GenConfigUtils.buildInVars(genDescription)
            val scaffoldMetadataVars = GenConfigUtils.buildScaffoldMetadataVars(generationRawConfig, genCtxVars)
            val result = GenPreBuildInfo(genDescription, genCtxVars, scaffoldMetadataVars, generationRawConfig)

            consoleView?.logNormal { "${ctxName}代码生成配置加载处理完成" }
            return result
        }

        consoleView?.logError { "${ctxName}加载配置失败, ${loadConfigResult.message}" }
        consoleView?.logError { "${ctxName}代码生成终止" }

        return null
    }

    /**
     * 构造生成描述对象
     */
    fun buildDefaultGenDescription(): GenDescription {
        // This method is also public; each call builds a new description and overwrites the
        // context property.
        val result = GenDescription(
            workspaceInfo = buildWorkspaceInfo(),
            bizworksInfo = buildBizworksInfo(),
        )

        // 放到上下文变量中
        val runtimeContext = RuntimeContext.current()
        // The description is stored only when a runtime context is current; without one, it is
        // simply returned.
        runtimeContext?.setProp("__GEN_CTX_GEN_DESCRIPTION", result)

        return result
    }

    private fun buildWorkspaceInfo(): WorkspaceInfo {
        // When no project directory can be guessed, the workspace path is null.
        val projectDir = ProjectUtil.guessProjectDir(project)
        val workspaceInfo = WorkspaceInfo(
            projectDir?.path
        )
        return workspaceInfo
    }

    private fun buildBizworksInfo(): BizworksInfo {
        // Each source is optional: with no user info, no enterprise YAML, or no bound app or
        // project, the matching fields are simply null rather than causing a failure.
        val userInfo = BizWorksUserService.getInstance().tryGetUserInfo()
        val fullUserInfo = userInfo?.fullUserInfo

        val yamlService = project.getService(ProjectConfigService::class.java)
        val yamlContent = yamlService.enterpriseYamlConfigFile

        val bizworks = yamlContent?.bizworks
        val server = bizworks?.server
        val application = bizworks?.application
        val archPattern = application?.archPattern

        val appService = project.getService(BwAppService::class.java)
        val bwApp = appService.app

        val projectService = project.getService(BwProjectService::class.java)
        val bwProject = projectService.project

        // The architecture pattern is passed by its code, and the tenant type is converted with
        // toString.
        return BizworksInfo(
            server,
            BwUserInfo(
                userInfo?.userId,
                fullUserInfo?.userName,
                fullUserInfo?.tenantId,
                fullUserInfo?.tenantName,
                fullUserInfo?.tenantType?.toString(),
            ),
            BwProjectInfo(
                bwProject?.projectCode,
                bwProject?.name,
            ),
            BwAppInfo(
                bwApp?.applicationCode,
                bwApp?.name,
                archPattern = archPattern?.code,
                version = bwApp?.version,
            ),
        )
    }

    companion object {

        /**
         * One logger is shared by all instances of this service.
         */
        private val log = KotlinLogging.logger { }
    }
}
