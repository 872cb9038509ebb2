/*
 * Project-wide state for the entity generator; most inputs are read lazily from the generation
 * description's config and cached on first access.
 */
package com.alibaba.bizworks.generator.entity.bwaf.context

import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.meta.support.model.MetaInfo
import com.alibaba.bizworks.generator.core.config.BwafTemplateConfig
import com.alibaba.bizworks.generator.core.context.ProjectGenContext
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.generator.entity.bwaf.EntityBwafGenerator
import com.alibaba.bizworks.generator.entity.bwaf.config.EntityBwafGenConfig
import com.alibaba.bizworks.generator.entity.bwaf.contrib.EntityInfo

class EntityBwafContext : ProjectGenContext {

  /**
   * Set only by the two-argument constructor; the no-arg constructor leaves it unset, so reading
   * entityInfoMap or fqnVars then throws.
   */
  lateinit var generator: EntityBwafGenerator
    private set

  /**
   * Null when the description has no config or holds another config type; every derived input
   * below then falls back to empty or null.
   */
  val genConfig: EntityBwafGenConfig? by lazy {
    genDescription?.genConfig as? EntityBwafGenConfig
  }
  val inputFilePaths: List<String> by lazy { this.genConfig?.input?.filePaths ?: emptyList() }
  val inputJavaFiles: List<JavaFile> by lazy { this.genConfig?.input?.javaFiles ?: emptyList() }
  val fqnToMetaMap: Map<String, MetaInfo> by lazy { this.genConfig?.input?.fqnToMetaMap ?: emptyMap() }
  val appTemplate: BwafTemplateConfig? by lazy { this.genConfig?.rawConfig?.appTemplate }

  var sourceEntities = emptyMap<String, JavaFile>()

  /**
   * Built by the generator on first read; fqnVars reads this map, so reading fqnVars first builds
   * it too.
   */
  val entityInfoMap: Map<String, EntityInfo> by lazy { generator.buildEntityInfos() }
  val fqnVars: Map<String, Map<String, Any?>> by lazy { generator.buildFqnVars(entityInfoMap) }

  var scaffoldMetadataVars: Map<String, Any> = emptyMap()

  constructor(description: GenDescription, generator: EntityBwafGenerator) : super(description) {
    this.generator = generator
  }

  constructor() : super()
}
