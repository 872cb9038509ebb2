/*
 * Builds three shared Javers instances for object comparison: one with default settings, and two
 * that read properties through getters (bean mapping style) and match list elements by edit
 * distance, so inserts and removals are detected instead of index-by-index changes.
 */
package com.alibaba.bizworks.ide.plugin.utils.diff

import com.alibaba.bizworks.ads.meta.lang.MdExtInfo
import com.alibaba.bizworks.ads.meta.lang.code.CodeInfoSpec
import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import org.javers.core.Javers
import org.javers.core.JaversBuilder
import org.javers.core.MappingStyle
import org.javers.core.diff.ListCompareAlgorithm

/**
 *  Diff 功能
 *  NormalDiff 直接对象进行 diff 对比
 *  MetaDiff 进行元数据对比
 *  MetaShowDiff 进行元数据展示对比，忽略 MdExtInfo、CodeInformation、CodeInfoSpec
 */

val NormalDiff: Javers = JaversBuilder.javers().build()

val MetaDiff: Javers = JaversBuilder.javers()
    .withMappingStyle(MappingStyle.BEAN)
    .withListCompareAlgorithm(ListCompareAlgorithm.LEVENSHTEIN_DISTANCE)
    .build()

/**
 * Like MetaDiff, but values of these three types are skipped entirely when comparing.
 */
val MetaShowDiff: Javers = JaversBuilder.javers()
    .withMappingStyle(MappingStyle.BEAN)
    .withListCompareAlgorithm(ListCompareAlgorithm.LEVENSHTEIN_DISTANCE)
    .registerIgnoredClass(MdExtInfo::class.java)
    .registerIgnoredClass(CodeInformation::class.java)
    .registerIgnoredClass(CodeInfoSpec::class.java)
    .build()
