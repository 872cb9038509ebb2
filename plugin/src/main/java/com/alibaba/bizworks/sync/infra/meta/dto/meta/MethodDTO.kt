/*
 * Describes a method with its input and output parameter lists, whose entries may be null. kind
 * defaults to METHOD, and inherited stays null unless set.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class MethodDTO : MetaDTO() {
    var description: String? = null
    var inherited: Boolean? = null
    var inputs: List<InputDTO?>? = null
    var outputs: List<OutputDTO?>? = null
    var uuid: String? = null
    var kind = MdKind.METHOD
}
