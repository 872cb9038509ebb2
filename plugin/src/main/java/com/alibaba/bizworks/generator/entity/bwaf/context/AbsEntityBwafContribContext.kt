/*
 * Gives contribution contexts typed access to the shared project context; when it is not an
 * EntityBwafContext, sourceEntities is empty.
 */
package com.alibaba.bizworks.generator.entity.bwaf.context

import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.generator.core.context.ContribGenContext

abstract class AbsEntityBwafContribContext : ContribGenContext() {

  val castedProjectGenContext: EntityBwafContext?
    get() = projectGenContext as? EntityBwafContext

  val sourceEntities: Map<String, JavaFile>
    get() = this.castedProjectGenContext?.sourceEntities ?: emptyMap()
}
