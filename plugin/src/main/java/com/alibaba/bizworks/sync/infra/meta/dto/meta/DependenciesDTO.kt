/*
 * Lists the application service operations a business operation depends on.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

open class DependenciesDTO {
    var applicationServiceOperations: List<ServiceOperationsDTO>? = null
}
