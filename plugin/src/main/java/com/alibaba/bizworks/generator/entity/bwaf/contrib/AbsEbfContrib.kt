/*
 * Builds the context for an entity contributor from its parent context. A project context starts a
 * new root context, while a root or sub context yields a fresh sub context whose rootContext is
 * that same root, so every nesting level shares one root. The Csi2AdapterCreator is injected for
 * subclasses.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib

import com.alibaba.bizworks.csi.parser.core.java.Csi2AdapterCreator
import com.alibaba.bizworks.generator.core.context.GenContext
import com.alibaba.bizworks.generator.core.context.ProjectGenContext
import com.alibaba.bizworks.generator.core.contrib.AbsGenContributor
import com.alibaba.bizworks.generator.entity.bwaf.context.AbsEntityBwafContribContext
import com.alibaba.bizworks.generator.entity.bwaf.context.EntityBwafRootContribContext
import com.alibaba.bizworks.generator.entity.bwaf.context.SubEntityBwafContext
import org.kodein.di.instance

abstract class AbsEbfContrib<PCtx : GenContext, Ctx : AbsEntityBwafContribContext>(name: String, isTopLevel: Boolean = false) :
    AbsGenContributor<EntityBwafContribModel, PCtx, Ctx>(name, isTopLevel) {

    protected val csi2adapterCreator: Csi2AdapterCreator by di.instance()

    /**
     * Any other parent type throws IllegalArgumentException. The final cast to the type parameter
     * Ctx is unchecked because of erasure, so it does not verify the built type against Ctx here.
     */
    override fun buildSelfContext(parentContext: PCtx): Ctx {
        return when (parentContext) {
            is ProjectGenContext -> {
                EntityBwafRootContribContext()
            }
            is EntityBwafRootContribContext -> {
                SubEntityBwafContext().apply {
                    rootContext = parentContext
                }
            }
            is SubEntityBwafContext -> {
                // Copies the parent's root rather than pointing at the parent, so depth never
                // changes which root a sub context sees.
                SubEntityBwafContext().apply {
                    rootContext = parentContext.rootContext
                }
            }
            else -> throw  IllegalArgumentException("parentContext must be ProjectGenContext or EntityBwafRootContribContext or SubEntityBwafContext")
        } as Ctx
    }
}
