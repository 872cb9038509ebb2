/*
 * Builds one Java target file per source entity and lets subclasses fill each target in through
 * contributeOne. initOrGetModel walks the source entities and stores each entity's info, source
 * file and target file in the shared runtime context. For each one it builds a target whose
 * package and class name come from scaffold config, with variables substituted, and records three
 * maps: source to target, target fqn to target, and target fqn to path. doSelfCreateFiles turns
 * those maps into FileModels, and doContribute repeats the same per-entity context setup before
 * calling contributeOne. The current-entity helpers read that context back, so they only make
 * sense between a set call and cleanCurrentFileFromCtx.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib

import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder
import com.alibaba.bizworks.ads.code.java.dsl.javaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.common.context.RuntimeContext.Companion.needInContext
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ads.meta.support.model.MetaInfo
import com.alibaba.bizworks.generator.core.config.GenConfigUtils
import com.alibaba.bizworks.generator.core.config.ScaffoldComponentConfig
import com.alibaba.bizworks.generator.core.file.FileModel
import com.alibaba.bizworks.generator.core.file.FileType
import com.alibaba.bizworks.generator.entity.bwaf.context.SubEntityBwafContext
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.correctPackage
import com.alibaba.bizworks.ide.common.utils.defaultEmpty
import com.alibaba.bizworks.ide.common.utils.guessFqnLastName

import org.apache.commons.text.StringSubstitutor

abstract class BwafEntityRelatedContrib(
    name: String,
) : BwafComponentContrib(name) {

    /**
     * Emits a file only for targets that have a path in targetFileMap. The content lambda captures
     * the JavaFile, so the rendered text reflects that object's state when contentGen runs, not
     * when the FileModel is created.
     */
    protected override fun doSelfCreateFiles(): List<FileModel> {
        val sourceTargetMap = contribModel?.targetMap
        val targetFileMap = contribModel?.targetFileMap
        // Returns an empty list when there is no model yet or when either map is null or empty.
        if (sourceTargetMap.isNullOrEmpty() || targetFileMap.isNullOrEmpty()) return emptyList()

        val rs = mutableListOf<FileModel>()
        // This map is the model's targetMap, so keys are target fqns, which is what targetFileMap
        // is keyed by.
        sourceTargetMap.forEach { (fqn, targetJavaFile) ->
            val filePath = targetFileMap[fqn]
            if (filePath != null) {
                val fileModel = FileModel(
                    filePath,
                    targetJavaFile,
                    FileType.JAVA.code,
                    contentGen = { csi2adapterCreator.toString(targetJavaFile) }
                )
                rs += fileModel
            }
        }
        return rs
    }

    /**
     * Always builds a fresh model. The context is set before genTarget, so overrides and the gen*
     * helpers can read the current entity and source file.
     */
    override fun initOrGetModel(genContext: SubEntityBwafContext): EntityBwafContribModel {
        val rs = EntityBwafContribModel()
        val sourceTargetMap = mutableMapOf<String, JavaFile>()
        val targetMap = mutableMapOf<String, JavaFile>()
        val targetFileMap = mutableMapOf<String, String>()
        genContext.sourceEntities.forEach { (sourceJavaFqn, sourceJavaFile) ->
            setEntityInfoToCtx(getEntityInfo(sourceJavaFqn))
            setSourceFileToCtx(sourceJavaFile)
            val targetJavaFile = genTarget(sourceJavaFile, sourceJavaFqn)
            setTargetFileToCtx(targetJavaFile)

            sourceTargetMap[sourceJavaFqn] = targetJavaFile
            // Keyed by the target's main type fqn, so two sources that resolve to the same target
            // fqn overwrite each other here.
            val targetJavaFqn = targetJavaFile.needMainFqn()
            targetMap[targetJavaFqn] = targetJavaFile
            // A path is recorded only when the sourceDir config resolves to non-null. Targets
            // without one stay in targetMap but produce no file in doSelfCreateFiles.
            if (getReplacedConfig(sourceJavaFqn) { it?.sourceDir } != null) {
                targetFileMap[targetJavaFqn] = getFilePath(sourceJavaFqn, targetJavaFqn)
            }
            // Only the source and target entries are removed. The entity info stays in the context
            // until the next setEntityInfoToCtx overwrites it.
            cleanCurrentFileFromCtx()
        }
        rs.sourceTargetMap = sourceTargetMap
        rs.targetMap = targetMap
        rs.targetFileMap = targetFileMap
        return rs
    }

    private fun getEntityInfo(sourceJavaFqn: String): EntityInfo {
        // A missing entry throws, which aborts the whole model build rather than skipping the
        // entity.
        return projectGenContext.entityInfoMap[sourceJavaFqn] ?: kotlin.run {
            throw BizWorksException("projectGenContext 中未找到 EntityInfo not found for $sourceJavaFqn").logError()
        }
    }

    open fun genTarget(sourceFile: JavaFile, sourceFqn: String): JavaFile {
        return javaFile {
            packageName(genPackage(sourceFqn))
            publicClass(genClassName(sourceFqn))
        }
    }

    /**
     * 基于 sourceFqn 动态生成完整的 Package 信息
     */
    open fun genPackage(sourceFqn: String, useCurrentIfAbsent: Boolean = false): String? = sourceFqn.run {
        // Substitutes the entity's variables into the pkg template, lowercases the result and
        // passes it through correctPackage. The result is null when pkg is not configured.
        getReplacedConfig(sourceFqn, useCurrentIfAbsent) { it?.pkg }?.lowercase()?.correctPackage()
    }

    /**
     * 基于 sourceFqn 动态生成完整的类名
     */
    open fun genClassName(sourceFqn: String, useCurrentIfAbsent: Boolean = false): String = sourceFqn.run {
        // A non-blank name wins; otherwise nameFromEntity is used. If both are absent, the result
        // is an empty string.
        val className = getReplacedConfig(sourceFqn, useCurrentIfAbsent) { it?.name.blankToNull() ?: it?.nameFromEntity }
        className.defaultEmpty()
    }

    protected fun getFilePath(sourceFqn: String, fqn: String, useCurrentIfSourceAbsent: Boolean = false): String {
        val sourceDir = getReplacedConfig(sourceFqn, useCurrentIfSourceAbsent) { it?.sourceDir }
        // Example: sourceDir "src/main/java" and fqn "a.b.C" give "src/main/java/a/b/C.java".
        return "$sourceDir/${fqn.replace(".", "/")}.java"
    }

    // 获取变量替换后的配置信息
    protected fun getReplacedConfig(
        fqn: String,
        useCurrentIfAbsent: Boolean = false,
        getConfigAction: (ScaffoldComponentConfig?) -> String?
    ): String? = getScaffoldMetadata().run {
        // A null config value short-circuits to null without substitution. Placeholders with no
        // matching variable are left unchanged by StringSubstitutor.
        getConfigAction(this)?.let { entityString ->
            getSubstitutorByFqn(fqn, useCurrentIfAbsent).replace(entityString)
        }
    }

    protected fun getSubstitutorByFqn(fqn: String, useCurrentIfAbsent: Boolean = false): StringSubstitutor =
        GenConfigUtils.mapToStringSubstitutor(buildFqnVars(fqn, useCurrentIfAbsent))

    protected open fun buildFqnVars(fqn: String, useCurrentIfAbsent: Boolean = false): Map<String, Any?> {
        val targetCfg = (projectGenContext.fqnVars[fqn])
        // Lookup order: first the fqn's own variables. If those are absent and the flag is set, it
        // uses the current context entity's variables with entityName set from the last part of
        // fqn. Otherwise it returns an empty map.
        return targetCfg ?: (if (useCurrentIfAbsent) {
            getEntityInfoFromCtx()?.fqn?.let {
                val fqnVars = projectGenContext.fqnVars[it]
                fqnVars?.plus("entityName" to fqn.guessFqnLastName())
            }
        } else null) ?: emptyMap()
    }

    /**
     * Only sources that got a target during the model build are visited. The context is rebuilt
     * exactly as in initOrGetModel so that contributeOne and the current* helpers resolve the same
     * entity.
     */
    override fun doContribute(genContext: SubEntityBwafContext) {
        val contribModel = this.contribModel ?: return
        val sourceTargetMap = contribModel.sourceTargetMap
        genContext.sourceEntities.forEach { (sourceFqn, sourceFile) ->
            val targetFile = sourceTargetMap[sourceFqn]
            if (targetFile != null) {
                setEntityInfoToCtx(getEntityInfo(sourceFqn))
                setSourceFileToCtx(sourceFile)
                setTargetFileToCtx(targetFile)
                contributeOne(sourceFile, targetFile)
                cleanCurrentFileFromCtx()
            }
        }
    }

    /**
     * Runs with the current entity, source file and target file already set in the context, and
     * they are cleared right after it returns.
     */
    protected abstract fun contributeOne(sourceFile: JavaFile, target: JavaFile)

    companion object {
        // Property keys in the runtime context for the entity currently being processed.
        const val CURRENT_SOURCE_FILE: String = "_CURRENT_SOURCE_FILE"
        const val CURRENT_TARGET_FILE: String = "_CURRENT_TARGET_FILE"
        const val CURRENT_ENTITY_INFO: String = "_CURRENT_ENTITY_INFO"
    }

    /**
     * These extension properties delegate to the same context getters used by the helpers below.
     */
    val RuntimeContext.sourceFile: JavaFile? get() = getSourceFileFromCtx()
    val RuntimeContext.targetFile: JavaFile? get() = getTargetFileFromCtx()
    val RuntimeContext.entityInfo: EntityInfo? get() = getEntityInfoFromCtx()

    protected fun setEntityInfoToCtx(entityInfo: EntityInfo) =
        needInContext().setProp(CURRENT_ENTITY_INFO, entityInfo)

    protected fun getEntityFqnFromCtx() = getEntityInfoFromCtx()?.fqn
    /**
     * Throws NullPointerException when called outside a per-entity loop, before any entity info
     * has been set.
     */
    protected fun needEntityInfoFromCtx() = getEntityInfoFromCtx()!!
    protected fun getEntityInfoFromCtx() = needInContext().getProp(CURRENT_ENTITY_INFO) as EntityInfo?

    protected fun setSourceFileToCtx(sourceFile: JavaFile) = needInContext().setProp(CURRENT_SOURCE_FILE, sourceFile)
    protected fun setTargetFileToCtx(targetFile: JavaFile) = needInContext().setProp(CURRENT_TARGET_FILE, targetFile)
    protected fun getSourceFileFromCtx() = needInContext().getProp(CURRENT_SOURCE_FILE) as JavaFile?
    protected fun getTargetFileFromCtx() = needInContext().getProp(CURRENT_TARGET_FILE) as JavaFile?
    protected fun cleanCurrentFileFromCtx() =
        needInContext().apply {
            removeProp(CURRENT_SOURCE_FILE)
            removeProp(CURRENT_TARGET_FILE)
        }.let {}

    protected fun currentMetaInfo(): MetaInfo {
        // Resolves metadata by the current entity's fqn and throws when the project context has
        // none.
        return projectGenContext.fqnToMetaMap[needEntityInfoFromCtx().fqn] ?: kotlin.run {
            throw BizWorksException("projectGenContext 中未找到 MetaInfo not found for ${needEntityInfoFromCtx().fqn}").logError()
        }
    }

    protected fun currentModule(): MdModule = currentMetaInfo().module ?: kotlin.run {
        throw BizWorksException("当前的MetaInfo 中缺少有效的 module 信息").logError()
    }

    protected fun currentRelateComponent(componentType: String): JavaFile = kotlin.run {
        // Throws when the generator has no related component of the given type for the current
        // entity.
        generator.getRelateComponent(componentType, needEntityInfoFromCtx().fqn)
            ?: throw BizWorksException("缺少 $componentType 类型的组件").logError()
    }

    fun currentRelateComponentClass(componentType: String): JavaTypeDeclaration {
        return currentRelateComponent(componentType).needMainClass()
    }

    /**
     * Nullable counterpart of currentRelateComponent: it returns null instead of throwing when
     * there is no current entity or no such component.
     */
    protected fun currentComponentFile(componentType: String) = getEntityFqnFromCtx()?.let {
        generator.getRelateComponent(componentType, it)
    }

    protected fun currentComponentType(componentType: String) = currentComponentFile(componentType)?.needMainFqn()?.let {
        JavaClassType.fromFqn(it)
    }

    protected fun currentEntityClassType() = getEntityFqnFromCtx()?.let {
        JavaClassType.fromFqn(it)
    }

    /**
     * Shortcuts for the "entity-bwaf-struct" component of the current entity.
     */
    protected fun currentDtoFile(): JavaFile? = currentComponentFile("entity-bwaf-struct")
    protected fun currentDtoClassType(): JavaClassType? = currentComponentType("entity-bwaf-struct")

    protected fun DslJavaTypeDeclarationBuilder.classJavaDoc(
        displayName: String, description: String?
    ) = run {
        // A blank description yields an empty string. Otherwise it adds a description line
        // followed by a bare " *" separator; the leading pipes are stripped by the outer
        // trimMargin once the text is inserted.
        val mainDesc = if (description.isNullOrBlank()) {
            ""
        } else {
            """
                | * $description
                | *
            """.trimEnd()
        }
        // The description lines follow the display name line. The author line interpolates
        // authorVar as it stands.
        javaDoc(
            """
            |/**
            | * $displayName
            | * $mainDesc
            | * @author $authorVar
            | */
            """.trimMargin()
        )
    }
}
