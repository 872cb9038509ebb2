/*
 * Describes one output parameter with its type. kind defaults to METHOD_PARAM_OUTPUT.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class OutputDTO : MetaDTO() {
    /**
     * Overrides the base name with "result", so an output never given a name still carries that
     * value.
     */
    override var name: String? = "result"
    var description: String? = null
    var uuid: String? = null
    var typeInfo: TypeInfoDTO? = null
    var kind = MdKind.METHOD_PARAM_OUTPUT
}
