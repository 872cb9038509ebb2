/*
 * Holds a contribution's output: one optional single file plus three string-keyed maps, all
 * starting empty.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib

import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.generator.core.contrib.ContribModel

/**
 * bwaf实体的生成模型
 */
class EntityBwafContribModel : ContribModel {
    /**
     * Stays null unless a contributor sets it, as EbfSingleJavaComponentContrib does.
     */
    var singleTargetFile: JavaFile? = null
    var sourceTargetMap: Map<String, JavaFile> = mapOf()
    var targetMap: Map<String, JavaFile> = mapOf()
    var targetFileMap: Map<String, String> = mapOf()
}
