/*
 * Mutable holder for a history record id.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.batchcud

class HistoryRecordDTO {
    /**
     * A nullable Int, so null means no id has been set.
     */
    var historyRecordId: Int? = null
}
