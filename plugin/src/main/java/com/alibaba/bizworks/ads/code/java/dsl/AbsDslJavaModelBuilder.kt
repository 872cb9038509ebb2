/*
 * Base builder with a pre-merge hook and a step that writes builder state into an existing model.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.JavaElement

abstract class AbsDslJavaModelBuilder<T : JavaElement<T>> : DslJavaModelBuilder<T> {
    protected open fun beforeBuildAndMerge() {}

    protected abstract fun mergeToModel(model: T)
}
