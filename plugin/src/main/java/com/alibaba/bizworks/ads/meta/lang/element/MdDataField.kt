/*
 * Adds data attributes to a field: marshal name, three flags defaulting to false, default value,
 * length bounds, size, precision, scale and sequence.
 */
package com.alibaba.bizworks.ads.meta.lang.element

class MdDataField: MdField() {
    var marshalName: String? = null

    var reserved: Boolean? = false

    var unique: Boolean? = false

    var multiValue: Boolean? =  false

    var defaultValue: String? = null

    var maxLength: Int? = null

    var minLength: Int? = null

    var size: Int? = null

    var precision: Int? = null

    var scale: Int? = null

    var sequence: Long? = null
}
