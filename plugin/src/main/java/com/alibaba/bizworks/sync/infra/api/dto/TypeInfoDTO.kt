/*
 * Describes a value's type and its constraints; item types nest recursively through itemTypes, and
 * reference points to a named definition.
 */
package com.alibaba.bizworks.sync.infra.api.dto

/**
 * 该类用以描述输入输出
 *
 */
class TypeInfoDTO {
    var _type: String? = null
    var _format: String? = null
    var reference: ApiReferenceDTO? = null
    var itemTypes: List<TypeInfoDTO>? = null
    var example: String? = null
    var defaultValue: String? = null
    var maxLength: Int? = null
    var minLength: Int? = null
    var enumValue: String? = null
    var pattern: String? = null
    /**
     * Numeric bounds are kept as strings, unlike the integer length bounds.
     */
    var maximum: String? = null
    var minimum: String? = null
}
