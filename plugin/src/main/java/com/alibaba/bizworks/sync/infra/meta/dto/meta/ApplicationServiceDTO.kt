/*
 * Holds an application service as file meta data, with its fields, operations and module, for
 * serialization.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class ApplicationServiceDTO: FileMetaDTO() {
    /**
     * Kind starts as APPLICATION_SERVICE; every other property starts null.
     */
    var kind: MdKind = MdKind.APPLICATION_SERVICE
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var fields: List<FieldDTO>? = null
    var operations: List<OperationDTO>? = null
    var commitId: String? = null
    var module: ModuleDTO? = null
}
