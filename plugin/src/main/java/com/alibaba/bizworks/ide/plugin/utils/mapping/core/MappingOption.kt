/*
 * Holds per-class and per-object settings as mutable properties, plus a lookup that resolves
 * whether null values are ignored for a given class.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core

import kotlin.Any

data class MappingOption(
    var dontMergeClasses: Set<Class<*>> = setOf(),
    var dontMergeInstancesOf: Set<Class<*>> = setOf(),
    var dontMergeSource: List<Any> = listOf(),
    var dontMergeTarget: List<Any> = listOf(),
    var mergeNullClasses: Set<Class<*>> = setOf(),
    var ignoreNullClasses: Set<Class<*>> = setOf(),
    var defaultMergeNull: Boolean = false,
    var excludeMerger: Set<CustomMerger> = setOf(),
    var excludeOnceMerger: Set<CustomMerger> = setOf(),
) {

    /**
     * The copy is shallow: it shares the same set and list instances, but reassigning a property
     * on either object leaves the other unchanged.
     */
    fun getCopy() = copy()

    /**
     * A class in mergeNullClasses wins over ignoreNullClasses; a class in neither ignores nulls
     * unless defaultMergeNull is true.
     */
    fun isIgnoreNull(c: Class<*>): Boolean {
        if (mergeNullClasses.contains(c)) {
            return false
        }
        if (ignoreNullClasses.contains(c)) {
            return true
        }
        // With the default false, an unlisted class returns true.
        return !defaultMergeNull
    }
}
