/*
 * Jackson bean describing a type reference; itemTypes nests further TypeInfoDTOs for element
 * types, and @field:JsonIgnore keeps customObjectName out of JSON.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.fasterxml.jackson.annotation.JsonIgnore

class TypeInfoDTO (var type: String? = null,
                   var objectName: ReferenceDTO? = null,
                   var itemTypes: List<TypeInfoDTO>? = null,
                   @field:JsonIgnore var customObjectName: String? = null,
                   var label: String? = null, var collectable: Boolean = false, var primitive: Boolean = false, var codeInformation: String? = null)
