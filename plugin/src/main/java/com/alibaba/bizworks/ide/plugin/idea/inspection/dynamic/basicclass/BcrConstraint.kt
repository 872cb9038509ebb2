/*
 * Holds optional constraint criteria deserialized by Jackson, where null entries inside any JSON
 * list are skipped rather than stored. getPkgPattern turns the package string into a Regex on
 * first request and reuses it on later calls, as long as pkg is not blank.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass

import com.alibaba.bizworks.ide.domain.common.convertPkgToPattern
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.DefType
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSetter
import com.fasterxml.jackson.annotation.Nulls

data class BcrConstraint(
    @JsonProperty("package")
    var pkg: String? = null,

    @JsonSetter(contentNulls = Nulls.SKIP)
    var names: List<String>? = null,

    @JsonSetter(contentNulls = Nulls.SKIP)
    var defTypes: List<DefType>? = null,

    @JsonSetter(contentNulls = Nulls.SKIP)
    var suffixes: List<String>? = null,

    @JsonSetter(contentNulls = Nulls.SKIP)
    var annotations: List<BcrAnnotation>? = null,

    @JsonSetter(contentNulls = Nulls.SKIP)
    var containAllMethods: List<String>? = null,
) {
    /**
     * Declared in the class body, so the generated equals, hashCode, toString and copy ignore it,
     * and a copy starts with no cached pattern.
     */
    private var compiledPkgPattern: Regex? = null

    // Compiled once from pkg and cached; null while pkg is blank.
    fun getPkgPattern(): Regex? {
        val pkg = pkg?.takeIf { it.isNotBlank() } ?: return null
        return compiledPkgPattern ?: Regex(convertPkgToPattern(pkg))
            .also { compiledPkgPattern = it }
    }
}
