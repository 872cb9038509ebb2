/*
 * Base for contributors that bring in components or component templates. Each subclass names a
 * componentConfigKey, and that key selects its ScaffoldComponentConfig from the scaffold metadata.
 * Config strings are passed through a substitutor built from the scaffold metadata variables, and
 * the replaced values decide whether files are created and which merge strategy applies. Shared
 * values are resolved lazily on first access: the generator, the project context, the description,
 * the bizworks info, the gen config and the author. Each of these throws IllegalStateException if
 * its source is null.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib

import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.generator.core.config.GenConfigUtils
import com.alibaba.bizworks.generator.core.config.GenerationConfig
import com.alibaba.bizworks.generator.core.config.ScaffoldComponentConfig
import com.alibaba.bizworks.generator.core.desc.BizworksInfo
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.generator.core.merge.GenMergeStrategy
import com.alibaba.bizworks.generator.entity.bwaf.EntityBwafGenerator
import com.alibaba.bizworks.generator.entity.bwaf.context.EntityBwafContext
import com.alibaba.bizworks.generator.entity.bwaf.context.EntityBwafRootContribContext
import com.alibaba.bizworks.generator.entity.bwaf.context.SubEntityBwafContext
import com.alibaba.bizworks.ide.common.utils.defaultEmpty
import com.alibaba.bizworks.ide.common.utils.default

import org.apache.commons.text.StringSubstitutor

/**
 * 构件、构件模板引入贡献点基础实现
 */
abstract class BwafComponentContrib(name: String) :
    AbsEbfContrib<EntityBwafRootContribContext, SubEntityBwafContext>(name) {

    /**
     * Looked up by a fixed property name in the current RuntimeContext. A missing entry throws
     * IllegalStateException, and an entry of another type fails the cast.
     */
    val generator by lazy {
        (RuntimeContext.needInContext().getProp<Any>("__GEN_CTX_GENERATOR")
            ?: throw IllegalStateException("没有找到类型【${EntityBwafGenerator::class.java.canonicalName}】对应的生成器"))
                as EntityBwafGenerator
    }


    val projectGenContext: EntityBwafContext by lazy {
        // Assumes the project context is an EntityBwafContext; any other type fails the cast on
        // first access.
        genContext.projectGenContext as EntityBwafContext
    }
    val scaffoldMetadataVars: Map<String, Any> by lazy {
        projectGenContext.scaffoldMetadataVars
    }
    val genDescription: GenDescription by lazy {
        projectGenContext.genDescription
            ?: throw IllegalStateException("projectGenContext 中 GenDescription 为 null，请设置 GenDescription")
    }

    val bizworksInfo: BizworksInfo by lazy {
        genDescription.bizworksInfo
            ?: throw IllegalStateException("GenDescription 中 bizworksInfo 为 null，请设置 bizworksInfo")
    }

    val genConfig: GenerationConfig by lazy {
        genDescription.genConfig
            ?: throw IllegalStateException("GenDescription 中 genConfig 为 null，请设置 genConfig")
    }

    /**
     * Uses the "author" scaffold variable only when it is a String. Otherwise it falls back to
     * "bizworks: " plus the user's name, or an empty name.
     */
    val authorVar: String? by lazy {
        scaffoldMetadataVars["author"]?.let { it as? String }.default {
            "bizworks: " + bizworksInfo.userInfo?.name.defaultEmpty()
        }
    }


    /**
     * Uses StringSubstitutor's default ${name} syntax. For example, with author = "Li", the text
     * "${author}" becomes "Li".
     */
    val componentConfigSubstitutor: StringSubstitutor by lazy {
        GenConfigUtils.mapToStringSubstitutor(scaffoldMetadataVars)
    }

    override fun getModelMergeStrategy(): GenMergeStrategy {
        // The config value is substituted before parsing. If it is null, or fromCode does not
        // recognise it, the inherited strategy is used.
        val mergeStrategyKey = getReplacedConfig {
            it?.mergeStrategy
        }
        if (mergeStrategyKey != null) {
            GenMergeStrategy.fromCode(mergeStrategyKey)?.also {
                return it
            }
        }
        return super.getModelMergeStrategy()
    }

    protected fun getScaffoldMetadata(key: String = componentConfigKey): ScaffoldComponentConfig? {
        return genContext.scaffoldMetadata[key]
    }

    /**
     * 从构件配置中读取配置项，并对内容中的变量进行替换
     */
    protected fun getReplacedConfig(getConfigAction: (ScaffoldComponentConfig?) -> String?): String? {
        // The config may be null and is still handed to the action. A null result from the action
        // skips replacement and returns null.
        val config = getScaffoldMetadata()
        return getConfigAction(config)?.let(this.componentConfigSubstitutor::replace)
    }


    /**
     * 脚手架中配置项的唯一键，追对每个构件或构件引入点都是唯一的。
     */
    abstract val componentConfigKey: String


    protected fun removeRelateAnno(field: JavaField) {
        // Removes only Relation annotations, matched by fully qualified name; all other
        // annotations keep their order.
        field.annotations = field.annotations.filterNot { it.qualifiedName == "com.alibaba.bizworks.core.specification.relation.Relation" }
    }


    protected override fun shouldSelfCreateFiles(): Boolean {
        val generate = getReplacedConfig {
            it?.generate
        }
        // String?.toBoolean() is true only for "true" in any case. A missing config, a null value
        // or any other text means no files are created.
        return generate.toBoolean()
    }

}
