/*
 * Jackson bean for file metadata of an unrecognized kind; kind defaults to UNKNOWN.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class UnknownFileMetaDTO: FileMetaDTO() {
    var metadataType: String? = null
    var namespace: String? = null
    var kind: MdKind = MdKind.UNKNOWN
}
