/*
 * Describes an extension point: its fields and exactly one operation held as a single MethodDTO.
 * The kind is fixed by default to EXTENSION_POINT.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class ExtensionPointDTO : FileMetaDTO() {
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var fields: List<FieldDTO>? = null
    var commitId: String? = null
    var module: ModuleDTO? = null
    var operation: MethodDTO? = null
    var kind: MdKind = MdKind.EXTENSION_POINT
}
