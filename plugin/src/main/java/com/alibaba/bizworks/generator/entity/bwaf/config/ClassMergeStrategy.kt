/*
 * Groups merge strategies for classes, methods and fields, plus a flag for whether method equality
 * ignores parameters; every property defaults to null.
 */
package com.alibaba.bizworks.generator.entity.bwaf.config

import com.alibaba.bizworks.generator.core.merge.GenMergeStrategy

data class ClassMergeStrategy(
    var classStrategy: GenMergeStrategy? = null,
    var methodEqualsIgnoreParam: Boolean? = null,
    var methodStrategy: GenMergeStrategy? = null,
    var fieldStrategy: GenMergeStrategy? = null,
)
