/*
 * Models one API parameter; its location decides which ApiMethod list setParams puts it in. The
 * class is open and extensible.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.alibaba.bizworks.ide.common.ext.SimpleExtensible
import com.fasterxml.jackson.annotation.JsonIgnore

open class ApiParam: SimpleExtensible() {
    @JsonIgnore
    var codeElementRef: CodeElementRef? = null
    var name: String? = null

    /**
     * Returns name, since this class has no separate code name field.
     */
    fun getCodeName(): String? {
        return name
    }

    var displayName: String? = null
    var desc: String? = null
    var required: Boolean? = null
    var location: ApiParamIn? = null
    var value: String? = null
    var typeInfo: ApiTypeInfo? = null
    var mock: String? = null
    var example: String? = null
}
