/*
 * Abstract base for scanned API models, holding names, description and registration flag; each
 * subclass supplies its identifier.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.alibaba.bizworks.ide.common.ext.SimpleExtensible
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

open abstract class Api : SimpleExtensible() {
    val name: String? = null
    var codeName: String? = null
    @field:JsonIgnore
    var codeElementRef: CodeElementRef? = null

    var displayName: String? = null
    var desc: String? = null
    var hasRegistered: Boolean = false
    /**
     * Jackson writes this method's result as an "idString" property.
     */
    @JsonProperty("idString")
    abstract fun idString(): String
}
