/*
 * Meta object holding an API operation's nullable input and output lists.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

open class ApiOperationDTO : MetaDTO() {
    var inputs: List<InputDTO>? = null
    var outputs: List<OutputDTO>? = null
}
