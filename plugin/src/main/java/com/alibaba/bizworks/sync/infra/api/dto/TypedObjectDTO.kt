/*
 * Base for named DTOs that also carry a TypeInfoDTO describing their type.
 */
package com.alibaba.bizworks.sync.infra.api.dto

abstract class TypedObjectDTO : BaseDTO() {
    var typeInfo: TypeInfoDTO? = null
}
