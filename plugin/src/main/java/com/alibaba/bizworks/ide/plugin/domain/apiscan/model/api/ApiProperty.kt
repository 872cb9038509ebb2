/*
 * Models one property of an ApiModel: name, code name, type info, required flag and sample values.
 * The code element reference is left out of JSON output.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.fasterxml.jackson.annotation.JsonIgnore

class ApiProperty {
    @JsonIgnore
    var codeElementRef: CodeElementRef? = null
    var name: String? = null
    var codeName: String? = null
    var displayName: String? = null
    var desc: String? = null
    var required: Boolean? = null
    var value: String? = null
    var typeInfo: ApiTypeInfo? = null
    var mock: String? = null
    var example: String? = null
}
