/*
 * Describes one input parameter, with the shared names from MetaDTO. kind defaults to
 * METHOD_PARAM_INPUT and isRequired defaults to false unless set.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class InputDTO : MetaDTO() {
    var description: String? = null
    var uuid: String? = null
    var typeInfo: TypeInfoDTO? = null
    var isRequired: Boolean = false
    var kind = MdKind.METHOD_PARAM_INPUT
}
