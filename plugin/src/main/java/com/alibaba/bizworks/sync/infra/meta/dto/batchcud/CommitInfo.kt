/*
 * Data class pairing a commit type string with a file metadata schema.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.batchcud

import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO

data class CommitInfo(
    var commitType: String? = null,
    var schema: FileMetaDTO? = null
)
