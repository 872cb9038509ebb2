/*
 * Data class for a module's name, namespace, id, version and commit list. Equality and copy use
 * all five fields.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.batchcud

data class BatchCudModule(
    var name: String? = null,
    var namespace: String? = null,
    var id: String? = null,
    var version: String? = null,
    var commitInfoList: MutableList<CommitInfo>? = null
)
