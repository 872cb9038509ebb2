/*
 * Child contribution context tied to a root context; its scaffold metadata comes from the
 * project's app template, cached once, empty if absent.
 */
package com.alibaba.bizworks.generator.entity.bwaf.context

import com.alibaba.bizworks.generator.core.config.ScaffoldComponentConfig

class SubEntityBwafContext : AbsEntityBwafContribContext() {
  lateinit var rootContext: EntityBwafRootContribContext

  val scaffoldMetadata: Map<String, ScaffoldComponentConfig> by lazy {
    this.castedProjectGenContext?.appTemplate?.scaffoldMetadata ?: emptyMap()
  }
}
