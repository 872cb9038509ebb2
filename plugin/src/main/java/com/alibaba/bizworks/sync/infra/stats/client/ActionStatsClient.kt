/*
 * Declares a Retrofit call that posts action-count statistics to the report endpoint and expects a
 * response with no data payload.
 */
package com.alibaba.bizworks.sync.infra.stats.client

import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.stats.client.dto.action.ReportActionStatsCountReqDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ActionStatsClient {

    @POST(value = "/modelCenter/v1/actionStats/report")
    fun report(@Body req: ReportActionStatsCountReqDTO): Call<SingleResponse<Void>>
}
