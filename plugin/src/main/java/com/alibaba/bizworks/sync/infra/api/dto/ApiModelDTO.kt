/*
 * A named data model whose fields are a list of typed properties.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ApiModelDTO : BaseDTO() {
    var properties: List<PropertyDTO>? = null
}
