/*
 * Models a data type used by API parameters and properties, either an object with properties or an
 * enum with constants. toTypeInfo turns it into an ApiTypeInfo: an enum becomes a STRING type that
 * carries this model, anything else an OBJECT type with an MdReference by name.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.code.EnumConstant
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.scan.ScanStatus
import com.fasterxml.jackson.annotation.JsonIgnore

class ApiModel {
    var id: String? = null
    var name: String? = null
    var codeName: String? = null
    var fullApiFolderName: String? = null
    /**
     * Every new model starts as NOT_START until a scan updates it.
     */
    var scanStatus: ScanStatus = ScanStatus.NOT_START

    @JsonIgnore
    var codeElementRef: CodeElementRef? = null

    var codeFqn: String? = null
    var isInline: Boolean = false
    var displayName: String? = null
    var desc: String? = null
    var properties: List<ApiProperty>? = null
    var mock: String? = null
    var example: String? = null
    var enumConstants: List<EnumConstant>? = null

    /**
     * Only name goes into the reference; id, codeName and properties are not copied.
     */
    fun toTypeInfo(): ApiTypeInfo {
        val apiTypeInfo = ApiTypeInfo()
        if (isEnum) {
            apiTypeInfo.type = ApiDataType.STRING
            apiTypeInfo.enumApiModel = this
        } else {
            apiTypeInfo.type = ApiDataType.OBJECT
            val ref = MdReference()
            ref.name = name
            apiTypeInfo.reference = ref
        }
        return apiTypeInfo
    }

    /**
     * Any non-null list counts, so an empty enumConstants list still makes the model an enum.
     */
    val isEnum: Boolean
        get() = enumConstants != null
}
