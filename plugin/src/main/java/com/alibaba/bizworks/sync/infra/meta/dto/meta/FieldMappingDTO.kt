/*
 * Maps a source to a target, optionally through an expression. extended starts as false.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class FieldMappingDTO : MetaDTO() {
    var kind: MdKind = MdKind.FIELD_MAPPING
    var uuid: String? = null
    var source: String? = null
    var target: String? = null
    var expression: String? = null
    var extended: Boolean? = false
}
