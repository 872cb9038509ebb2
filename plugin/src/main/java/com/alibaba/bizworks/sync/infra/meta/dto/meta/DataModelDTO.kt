/*
 * Holds a data model as file meta data with its DataFieldDTO fields and table name.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class DataModelDTO: FileMetaDTO() {
    /**
     * Kind is stored as the enum's code string, not as MdKind.
     */
    var kind: String = MdKind.DATA_MODEL.code
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var fields: List<DataFieldDTO>? = null
    var commitId: String? = null
    var module: ModuleDTO? = null
    var tableName: String? = null
}
