/*
 * Describes one field of a data model, with its flags, default value and limits on length, size,
 * precision and scale.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class DataFieldDTO: MetaDTO() {
    var kind: MdKind = MdKind.DATA_FIELD
    var description: String? = null
    var uuid: String? = null
    /**
     * Boolean flags below start false, but inherited starts null; all stay nullable, so null
     * remains possible.
     */
    var inherited: Boolean? = null
    var isRequired: Boolean? = false
    var marshalName: String? = null
    var reserved: Boolean? = false
    var unique: Boolean? = false
    var multiValue: Boolean? = false
    var defaultValue: String? = null
    var maxLength: Int? = null
    var minLength: Int? = null
    var size: Int? = null
    var precision: Int? = null
    var scale: Int? = null
    var sequence: Long? = null
    var type: String? = null
}
