/*
 * Describes one business operation, optionally linked to an API operation and a service operation.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

/**
 * 业务操作对象
 */
open class BusinessOperationDTO: MetaDTO() {
    var kind: MdKind = MdKind.OPERATION
    var description: String? = null
    var uuid: String? = null
    /**
     * Starts as an empty DependenciesDTO rather than null, so the object exists while its list is
     * still null.
     */
    var dependencies: DependenciesDTO? = DependenciesDTO()
    var operationType: String? = null
    var apiOperation: ApiOperationDTO? = null
    var serviceOperation: ServiceOperationsDTO? = null
}
