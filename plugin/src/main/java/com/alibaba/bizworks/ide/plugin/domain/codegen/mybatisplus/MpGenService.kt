/*
 * Runs MyBatis-Plus code generation for an IntelliJ project from one MybatisPlusConfig. generate
 * builds an AutoGenerator from the data source settings, then applies the global, package,
 * template and strategy settings, using default objects for any that are null. When the strategy
 * asks for all code, getInjection adds three extra template outputs and also writes shared helper
 * classes into the project through PSI write commands. Only after that does generate search the
 * project for the converter file and pass its import target to the template engine before
 * executing. replacePath is a static helper that renders path text with FreeMarker.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.plugin.domain.codegen.freemark.FreeMarkService
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.CustomFreemarkerTemplateEngine
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MpGlobalConfig
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MpPackageConfig
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MpStrategyConfig
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MpTemplateConfig
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MybatisPlusConfig
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.PublicClassType
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject
import com.baomidou.mybatisplus.generator.AutoGenerator
import com.baomidou.mybatisplus.generator.config.InjectionConfig
import com.baomidou.mybatisplus.generator.config.builder.CustomFile
import com.intellij.ide.highlighter.JavaFileType
import com.intellij.ide.util.PackageUtil
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiPackage
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiShortNamesCache
import mu.KLogger
import mu.KotlinLogging
import java.nio.charset.Charset

/**
 * Project-level service; every PSI lookup, module lookup and write command below uses this
 * project.
 */
@Service
class MpGenService(val project: Project) {
    /**
     * dataSourceConfig must be non-null, because the !! below throws a NullPointerException
     * otherwise. The global, package and template settings receive the whole mpConfig when
     * converted, but the strategy settings do not.
     */
    fun generate(mpConfig: MybatisPlusConfig) {
         // Positional destructuring takes the first five component functions of MybatisPlusConfig
         // in declaration order, so reordering its properties would change which value lands in
         // which name.
         val (dataSourceConfig, globalConfig, packageConfig, strategyConfig, templateConfig) = mpConfig

        // Inside apply, global, packageInfo, template, strategy, injection and execute are all
        // calls on this AutoGenerator.
        AutoGenerator(dataSourceConfig!!.toMpConfig()).apply {
            // 全局配置
            val mpGlobalConfig = globalConfig ?: MpGlobalConfig()
            global(mpGlobalConfig.toMpConfig(mpConfig))
            // 包配置
            val mpPackageConfig = packageConfig ?: MpPackageConfig()
            packageInfo(mpPackageConfig.toMpConfig(mpConfig))
            // 模板配置
            template((templateConfig ?: MpTemplateConfig()).toMpConfig(mpConfig))
            // 策略配置
            val mpStrategyConfig = strategyConfig ?: MpStrategyConfig()
            strategy(mpStrategyConfig.toMpConfig())
            // 是否生成全部代码
            if (mpStrategyConfig.generateAllCode == true) {
                // 全代码生成时需要额外的自定义文件
                val injectionConfig = getInjection(mpGlobalConfig, mpPackageConfig)
                // Reached only when generateAllCode is exactly true; both null and false skip the
                // extra files and the helper-class generation.
                injection(injectionConfig)
            }
            // 代码生成前确认数据库驱动已加载
            ensureDbDriverLoad(mpConfig)
            // 模板引擎
            // 查询一下，如果存在的话，查找 QueryConditionToQueryWrapperConverter 在哪里，然后拼接住路径，并调整格式
            // 放置到 import 语句中
            val classesByName = PsiShortNamesCache.getInstance(project).getFilesByName(
                PublicClassType.QUERY_CONDITION_TO_QUERY_WRAPPER_CONVERTER.fileName
            )
            // When no file matches, the engine receives an empty string instead of an import
            // target.
            val queryConditionToQueryWrapperConverterPkg = if (classesByName.isNotEmpty()) {
                classesByName[0].run {
                    // This builds an import target from the file's package and name, e.g. package
                    // "com.demo.utils" and "QueryConditionToQueryWrapperConverter.java" give
                    // "com.demo.utils.QueryConditionToQueryWrapperConverter;". When several files
                    // match, only the first is used.
                    val pkgName = (this as? PsiJavaFile)?.packageName.orEmpty()
                    (if (pkgName.isEmpty()) "" else "$pkgName.") + this.virtualFile.nameWithoutExtension + ";"
                }
            } else {
                ""
            }
            // The engine is built after injection, so the converter search above runs after any
            // helper classes have been written.
            val templateEngine = CustomFreemarkerTemplateEngine(queryConditionToQueryWrapperConverterPkg)
            // 执行生成
            this.execute(templateEngine)
        }
    }

    /**
     * Besides building the injection config, this writes helper classes into the project as a side
     * effect. It registers three custom outputs, all with an empty filePath; the DTO and PageInfo
     * outputs share the dto package.
     */
    private fun getInjection(mpGlobalConfig: MpGlobalConfig, packageConfig: MpPackageConfig): InjectionConfig {
        val injectionConfigBuilder = InjectionConfig.Builder()
        // 自定义配置（DTO、PageInfo、Converter）
        val customFileList: MutableList<CustomFile> = ArrayList()
        val dtoFile = getCustomFile(
            "DTO.java",
            "",
            "dto",
            "/templates/BizWorksExpressEntityDTO.java.ftl"
        );
        customFileList.add(dtoFile)
        val pageInfoFile = getCustomFile(
            "PageInfo.java",
            "",
            "dto",
            "/templates/BizWorksExpressPageInfo.java.ftl"
        );
        customFileList.add(pageInfoFile)
        val converterFile = getCustomFile(
            "DTOToDOConverter.java",
            "",
            "service/converter",
            "/templates/BizWorksExpressConverter.java.ftl"
        );
        customFileList.add(converterFile)
        // Runs on every full generation; each helper class is skipped when an existing one is
        // found.
        generatePublicClass(mpGlobalConfig, packageConfig);
        injectionConfigBuilder.customFile(customFileList)
        return injectionConfigBuilder.build()
    }

    private fun generatePublicClass(mpGlobalConfig: MpGlobalConfig, packageConfig: MpPackageConfig) {
        // Falls back to the project's first module when findModule finds no match; a project with
        // no modules makes the [0] lookup throw.
        val module = findModule(mpGlobalConfig) ?: ModuleManager.getInstance(project).modules[0]
        // 当前模块下没有 Converter 时生成
        val classesByName = PsiShortNamesCache.getInstance(project).getClassesByName(
            "QueryConditionToQueryWrapperConverter",
            GlobalSearchScope.moduleScope(module)
        )
        // The converter is searched only within the chosen module's scope. The MybatisPlusConfig
        // file below, however, is searched by file name across the whole project, so one anywhere
        // in the project prevents generating another.
        if (classesByName.isEmpty()) {
            generatePublicClass(
                ".utils", PublicClassType.QUERY_CONDITION_TO_QUERY_WRAPPER_CONVERTER, module, packageConfig
            )
        }
        val files = PsiShortNamesCache.getInstance(project)
            .getFilesByName(PublicClassType.MYBATIS_PLUS_CONFIG.fileName)
        if (files.isEmpty()) {
            generatePublicClass(".config", PublicClassType.MYBATIS_PLUS_CONFIG, module, packageConfig)
        }
    }

    /**
     * pkg is a suffix beginning with a dot that is appended to the package parent. For example,
     * parent "com.demo" and ".utils" target package "com.demo.utils" and produce the header
     * "package com.demo.utils;".
     */
    private fun generatePublicClass(
        pkg: String,
        templateType: PublicClassType,
        module: Module,
        packageConfig: MpPackageConfig
    ) {
        val convertPath = packageConfig.parent + pkg
        val javaPsiFacade = JavaPsiFacade.getInstance(project)
        val convertPackage: PsiPackage? = javaPsiFacade.findPackage(convertPath)
        val directories = convertPackage?.directories
        // When the package exists in several directories, the first one returned is used.
        val convertDirectory: PsiDirectory? =
            if (convertPackage != null && directories != null) directories[0] else null
        // A directory for the package is found or created in the module only when none exists yet;
        // a null result makes the !! below throw.
        val targetDirectory =
            convertDirectory ?: PackageUtil.findOrCreateDirectoryForPackage(module, convertPath, null, false)
        val convertPkgString = "package ${packageConfig.parent}$pkg;"
        // PSI changes must run inside a write command, so the lookup and the add happen together
        // in this block.
        WriteCommandAction.runWriteCommandAction(project) {
            val converterFileText = getPsiFileText(templateType, convertPkgString)
            // An existing file with the same name in the target directory is left untouched, never
            // overwritten.
            val convertFile = targetDirectory!!.findFile(templateType.fileName)
            if (convertFile == null) {
                targetDirectory.add(getPsiFile(templateType, converterFileText))
            }
        }
    }

    /**
     * Takes the text before the first "/src" in outputDir and matches its last path segment to a
     * module name. For example, "/work/shop/app/src/main/java" gives "/work/shop/app", so the
     * method looks for module "app". A null outputDir returns null, and a single-module project
     * returns that module whatever the path.
     */
    private fun findModule(mpGlobalConfig: MpGlobalConfig): Module? {
        val outputDir = mpGlobalConfig.outputDir ?: return null
        val vcsRootAndModuleName = outputDir.split("/src")
        // 找出对应的 module
        val moduleManager = ModuleManager.getInstance(project)
        val modules = moduleManager.sortedModules
        // 项目只有一个模块时直接返回
        if (modules.size == 1) {
            return modules[0]
        }
        val moduleNames = vcsRootAndModuleName[0].split("/")
        var foundModule: Module? = null
        for (m in modules) {
            // The first module in sortedModules order whose name matches exactly wins; with no
            // match the result is null.
            if (m.name == moduleNames[moduleNames.size - 1]) {
                foundModule = m
                break
            }
        }
        return foundModule
    }

    /**
     * Writes Predicate, OrderBy, QueryCondition, Response and ResponseCodeEnum into parent +
     * ".controller.dto" of the first module, each only when its file is absent.
     */
    @Deprecated("暂时不需要生成这些工具类")
    private fun generateDeprecatedClass(packageConfig: MpPackageConfig) {
        val modules = ModuleManager.getInstance(project).modules
        // 生成 Predicate、OrderBy 类
        val javaPsiFacade = JavaPsiFacade.getInstance(project)
        val dtoPath = packageConfig.parent + ".controller.dto"
        val dtoPackage: PsiPackage? = javaPsiFacade.findPackage(dtoPath)
        var directories = dtoPackage?.directories
        val dtoDirectory: PsiDirectory? =
            if (dtoPackage != null && directories != null) directories[0] else null
        val targetDirectory = dtoDirectory ?: PackageUtil.findOrCreateDirectoryForPackage(
            modules[0],
            dtoPath,
            null,
            false
        )
        val dtoPkgString = "package ${packageConfig.parent}.controller.dto;"
        WriteCommandAction.runWriteCommandAction(project) {
            // 当前包下面没有生成 Predicate，则生成
            val predicateFile = targetDirectory!!.findFile("Predicate.java")
            if (predicateFile == null) {
                targetDirectory.add(
                    getPsiFile(PublicClassType.PREDICATE, getPsiFileText(PublicClassType.PREDICATE, dtoPkgString))
                )
            }
            // 当前包下面没有生成 OrderBy，则生成
            val orderByFile = targetDirectory.findFile("OrderBy.java")
            if (orderByFile == null) {
                targetDirectory.add(
                    getPsiFile(PublicClassType.ORDER_BY, getPsiFileText(PublicClassType.ORDER_BY, dtoPkgString))
                )
            }
            val queryCondition = targetDirectory.findFile("QueryCondition.java")
            if (queryCondition == null) {
                targetDirectory.add(
                    getPsiFile(
                        PublicClassType.QUERY_CONDITION,
                        getPsiFileText(PublicClassType.QUERY_CONDITION, dtoPkgString)
                    )
                )
            }
            val response = targetDirectory.findFile("Response.java")
            if (response == null) {
                targetDirectory.add(
                    getPsiFile(PublicClassType.RESPONSE, getPsiFileText(PublicClassType.RESPONSE, dtoPkgString))
                )
            }
            val responseCode = targetDirectory.findFile("ResponseCodeEnum.java")
            if (responseCode == null) {
                targetDirectory.add(
                    getPsiFile(
                        PublicClassType.RESPONSE_CODE_ENUM,
                        getPsiFileText(PublicClassType.RESPONSE_CODE_ENUM, dtoPkgString)
                    )
                )
            }
        }
    }

    /**
     * Reads the class template resource through this class's class loader as UTF-8 and puts the
     * package line and a newline before it. For example, "package com.demo.config;" followed by
     * the template body.
     */
    private fun getPsiFileText(type: PublicClassType, pkgString: String): String {
        var fileText: String?
        this::class.java.classLoader
            .getResource(type.tempPath)
            .run {
                fileText = this?.readBytes()?.toString(Charset.forName("UTF-8"))
            }
        return StringBuilder(pkgString).append("\n$fileText").toString()
    }

    /**
     * The file is created in memory from the text and becomes part of the project only when a
     * caller adds it to a directory.
     */
    private fun getPsiFile(type: PublicClassType, psiFileContent: String): PsiFile {
        return PsiFileFactory.getInstance(project).createFileFromText(
            type.fileName,
            JavaFileType.INSTANCE,
            psiFileContent
        )
    }

    /**
     * Wraps CustomFile.Builder so that each extra generator output is described by its file name,
     * path, package and classpath template.
     */
    private fun getCustomFile(fileName: String, filePath: String, pkg: String, tempPath: String): CustomFile {
        return CustomFile.Builder()
            .fileName(fileName)
            .filePath(filePath)
            .packageName(pkg)
            .templatePath(tempPath)
            .build()
    }

    /**
     * Class.forName loads the MySQL driver class so JDBC can find it. A missing class is only
     * logged, and generation still goes on afterwards.
     */
    private fun ensureDbDriverLoad(mpConfig: MybatisPlusConfig) {
        try {
            Class.forName("com.mysql.jdbc.Driver")
        } catch (e: ClassNotFoundException) {
            log.error { "加载 mysql 驱动出错！" }
        }
    }

    /**
     * The logger is shared by all instances.
     */
    companion object {
        private val log: KLogger = KotlinLogging.logger {}

        /**
         * Renders oriPath as FreeMarker text against the config model from ideExtInfo; the model
         * is null when ideExtInfo is null. The service is looked up through
         * RuntimeContext.needProject, not through a class instance, so this can be called without
         * an MpGenService.
         */
        fun replacePath(oriPath: String, mpConfig: MybatisPlusConfig): String {
            val model =  mpConfig.ideExtInfo?.getConfigModel()
            return RuntimeContext.needProject().getService(FreeMarkService::class.java).renderText(oriPath, model)
        }
    }
}
