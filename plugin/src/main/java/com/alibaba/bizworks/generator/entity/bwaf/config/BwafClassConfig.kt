/*
 * Contribution config holding a mixin package path, the last module's source package and a class
 * merge strategy.
 */
package com.alibaba.bizworks.generator.entity.bwaf.config

class BwafClassConfig : AbsBwafContribConfig() {
    /**
     * bwaf mixin类路径
     */
    var pkg: String? = null

    /**
     * lastModule的bwaf源mixin类路径
     */
    var lastPackage: String? = null

    var mergeStrategy: ClassMergeStrategy? = null
}
