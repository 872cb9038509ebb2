/*
 * Builds the context for generating a fixed set of components from source entity classes, and
 * supplies the contributor tree that produces those components. createContext maps each entity's
 * Java file by the fully qualified name of its main class. It uses the already-parsed input files
 * when there are any, and otherwise parses the input file paths. It then fills in scaffold
 * metadata variables once at least one entity exists. buildEntityInfos and buildFqnVars turn that
 * map into per-entity naming data and template variables, and both read projectContext rather than
 * taking a context argument. getRelateComponent lets one component find another contributor's
 * target file by the contributor's name.
 */
package com.alibaba.bizworks.generator.entity.bwaf

import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.csi.parser.core.java.CsiJavaFactory
import com.alibaba.bizworks.generator.core.config.GenConfigUtils
import com.alibaba.bizworks.generator.core.context.GenContext
import com.alibaba.bizworks.generator.core.contrib.GenContributor
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.generator.core.generate.AbstractGenerator
import com.alibaba.bizworks.generator.entity.bwaf.common.nameDescCode
import com.alibaba.bizworks.generator.entity.bwaf.context.EntityBwafContext
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafComponentContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.EntityBwafRootContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.EntityInfo
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfAppServiceContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfAppServiceImplContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfClientInterfaceContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfConditionConverterContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfControllerContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfDataObjectContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfDoConverterContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfDtoConverterContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfMapperContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfPageInfoContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfRepositoryContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfRepositoryImplContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.component.EbfStructContrib
import com.alibaba.bizworks.ide.common.utils.isNotNullOrEmpty
import java.io.File
import mu.KLogger
import mu.KotlinLogging
import org.kodein.di.DI
import org.kodein.di.instance

class EntityBwafGenerator(genDescription: GenDescription):
    AbstractGenerator<EntityBwafContext>(NAME, genDescription) {

    private val di: DI by lazy {
        RuntimeContext.needDi()
    }

    /**
     * Used only by parseCompilationUnit to turn raw source text into a JavaFile.
     */
    private val csiFactory: CsiJavaFactory by di.instance()

    override fun createContext(genDescription: GenDescription): EntityBwafContext {
        val context: EntityBwafContext = EntityBwafContext(genDescription, this)
        val inputJavaFiles = context.inputJavaFiles
        // Parsed input files take priority, and the paths in inputFilePaths are read only when
        // there are none. With associateBy, if two files share a main FQN, the later one wins.
        val sourceEntities = if (inputJavaFiles.isNotNullOrEmpty()) {
            inputJavaFiles.associateBy { it.needMainFqn() }
        } else {
            parseCompilationUnit(context.inputFilePaths)
        }
        context.sourceEntities = sourceEntities
        preBuildVar(context)
        return context
    }

    private fun preBuildVar(context: EntityBwafContext) {
        // With no entities, scaffoldMetadataVars is left at whatever value the context already
        // holds.
        if (context.sourceEntities.isEmpty()) {
            return
        }
        val buildInVars = GenContext.getBuildInVars()
        // genConfig may be null, and in that case a null raw config is passed along with the
        // built-in variables.
        context.scaffoldMetadataVars = GenConfigUtils.buildScaffoldMetadataVars(context.genConfig?.rawConfig, buildInVars)
    }

    internal fun buildEntityInfos(): Map<String, EntityInfo> {
        return projectContext.sourceEntities.mapValues {
            val sourceFqn = it.key
            val sourceFile = it.value
            buildEntityInfo(sourceFqn, sourceFile)
        }
    }

    private fun buildEntityInfo(sourceFqn: String, sourceFile: JavaFile): EntityInfo {
        val entityClass = sourceFile.needMainClass()
        // The destructured triple is cnName, description and code, in that order. nameDescCode
        // receives the DomainObject and ValueObject type names.
        val (cnName, description, code) = entityClass.nameDescCode(
            listOf(
                "com.alibaba.bizworks.core.specification.ddd.DomainObject",
                "com.alibaba.bizworks.core.specification.ddd.ValueObject"
            )
        )
        // The `!!` on simpleName throws if the main class has no simple name.
        return EntityInfo(
            sourceFqn,
            sourceFile,
            entityClass.simpleName!!,
            cnName,
            description,
            code,
        )
    }

    internal fun buildFqnVars(entityInfoMap: Map<String, EntityInfo>): Map<String, Map<String, Any?>> {
        return entityInfoMap.mapValues {
            val fqn = it.key
            val entityInfo = it.value
            val metaInfo = projectContext.fqnToMetaMap[fqn]
            val metaModuleCode = metaInfo?.module?.name
            // The map on the right of `+` overrides any scaffold variable with the same key. For
            // example, a scaffold "entityName" of "X" becomes "Order" for an entity named Order.
            // If fqnToMetaMap has no entry for the FQN, both module keys are null.
            projectContext.scaffoldMetadataVars + mapOf(
                "metaModuleCode" to metaModuleCode,
                "boundedContextCode" to metaModuleCode,
                "entityName" to entityInfo.simpleName
            )
        }
    }

    override fun loadContributors(projectContext: EntityBwafContext): List<GenContributor<EntityBwafContext>> {
        // There is a single root contributor, and the thirteen component contributors are handed
        // to it as children in exactly this list order.
        return listOf(
            EntityBwafRootContrib().apply {
                setChildren(listOf(
                    EbfConditionConverterContrib(),
                    EbfStructContrib(),
                    EbfPageInfoContrib(),
                    EbfDataObjectContrib(),
                    EbfDtoConverterContrib(),
                    EbfDoConverterContrib(),
                    EbfClientInterfaceContrib(),
                    EbfAppServiceContrib(),
                    EbfControllerContrib(),
                    EbfRepositoryContrib(),
                    EbfMapperContrib(),
                    EbfAppServiceImplContrib(),
                    EbfRepositoryImplContrib()
                ))
            },
        )
    }

    private fun parseCompilationUnit(filePathList: List<String>): Map<String, JavaFile> {
        // Files with no main class or no qualified name are skipped. An unreadable path makes
        // readText throw, and toMap keeps the last file when two files share an FQN.
        return filePathList.mapNotNull {
            val jf = csiFactory.createFileFromText(File(it).readText())
            val mainClass = jf.getMainClass() ?: return@mapNotNull null
            val selfFqn = mainClass.qualifiedName ?: return@mapNotNull null
            Pair<String, JavaFile>(selfFqn, jf)
        }.toMap()
    }

    /**
     * Returns null when the named contributor is neither entity-related nor a single-component
     * contributor.
     */
    fun getRelateComponent(componentName: String, entityFqn: String? = null): JavaFile? {
        val contrib = getContributor(componentName)
        return if (contrib is BwafEntityRelatedContrib) {
            // An entity-related contributor keeps one target per source entity, so it needs
            // entityFqn, and a null entityFqn returns null.
            entityFqn ?: return null
            contrib.contribModel?.sourceTargetMap?.get(entityFqn)
        } else if (contrib is BwafComponentContrib) {
            // A single-component contributor has one shared target file, so entityFqn is ignored
            // here.
            contrib.contribModel?.singleTargetFile
        } else {
            null
        }
    }

    companion object {
        /**
         * Passed to AbstractGenerator as this generator's name.
         */
        const val NAME = "entity-bwaf"

        private val log: KLogger = KotlinLogging.logger {  }
    }
}
