/*
 * Describes one field and its type info. isRequired starts as false, while inherited stays null
 * until set.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class FieldDTO : MetaDTO() {
    var kind: MdKind = MdKind.FIELD
    var description: String? = null
    var uuid: String? = null
    var inherited: Boolean? = null
    var isRequired: Boolean? = false
    var typeInfo: TypeInfoDTO? = null
}
