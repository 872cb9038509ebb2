/*
 * Holds a custom object as file meta data; Jackson leaves out codeInformation and takes the
 * simpleName key from simpleNameSez.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import org.apache.commons.lang3.StringUtils

class CustomObjectDTO: FileMetaDTO() {
    /**
     * Declared val, so kind stays CUSTOM_OBJECT on every instance.
     */
    val kind: MdKind = MdKind.CUSTOM_OBJECT
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var fields: List<FieldDTO>? = null
    var commitId: String? = null
    var module: ModuleDTO? = null
    var simpleName: String? = null

    var genericsText: String? = null

    var additionalInformation: String? = null

    @JsonIgnore
    var codeInformation: String? = null
    var _package: String? = null
    // Serialized simple name falls back to the meta name when blank
    @JsonProperty("simpleName")
    fun simpleNameSez(): String? {
        // Blank covers null, empty and whitespace: simpleName "  " with name "Order" yields
        // "Order", while simpleName "Item" is kept.
        return StringUtils.defaultIfBlank(simpleName, name)
    }
}
