/*
 * Describes a list or set: type holds the MdType code, buildDtoType sets simpleType, and
 * buildElementTypeDto sets element.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

class CollectionTypeDTO {

    var type: String? = null

    var simpleType: SimpleTypeDTO? = null

    var element: ElementTypeDTO? = null
}
