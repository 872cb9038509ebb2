/*
 * Exposes vcsRoot as a template model map, substituting an empty string when unset.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

public data class MpIdeExtInfo(
    var vcsRoot: String? = null
) {

    fun getConfigModel():Map<String,Any>{
        return mapOf("vcsRoot" to (this.vcsRoot?:""))
    }
}
