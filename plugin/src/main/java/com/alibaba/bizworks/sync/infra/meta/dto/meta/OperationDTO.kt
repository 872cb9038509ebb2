/*
 * Describes an operation shaped like MethodDTO, plus references to extension points. The class is
 * open so subclasses may add fields, and kind defaults to OPERATION.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

open class OperationDTO : MetaDTO() {
    var description: String? = null
    var inherited: Boolean? = null
    var inputs: List<InputDTO?>? = null
    var outputs: List<OutputDTO?>? = null
    var uuid: String? = null
    var extensionPointRefs: List<ReferenceDTO?>? = null
    var kind = MdKind.OPERATION
}
