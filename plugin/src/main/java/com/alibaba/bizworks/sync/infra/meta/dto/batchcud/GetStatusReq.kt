package com.alibaba.bizworks.sync.infra.meta.dto.batchcud

/**
 * Carries one non-null Int id that cannot be reassigned.
 */
class GetStatusReq(val id: Int)
