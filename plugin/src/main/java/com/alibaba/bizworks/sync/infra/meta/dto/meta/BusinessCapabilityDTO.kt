/*
 * Holds a business capability as file meta data whose operations are BusinessOperationDTO entries.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

/**
 * 业务能力的md bean
 */
class BusinessCapabilityDTO: FileMetaDTO() {
    /**
     * Kind is mutable but starts as BUSINESS_CAPABILITY_API.
     */
    var kind: MdKind = MdKind.BUSINESS_CAPABILITY_API
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var commitId: String? = null
    var operations: List<BusinessOperationDTO>? = null
    var module: ModuleDTO? = null
}
