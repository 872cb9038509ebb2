/*
 * Mutable holder for a status string and its error message.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.batchcud

class HistoryStatusDTO {
    var status: String? = null
    /**
     * Nullable, so it may stay unset alongside a status.
     */
    var errorMsg: String? = null
}
