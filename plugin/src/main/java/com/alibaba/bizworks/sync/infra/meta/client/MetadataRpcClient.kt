/*
 * Declares Retrofit calls to the metadata server's resource endpoints: listing file metadata, and
 * applying a list of BatchCudModule entries either in one call or through an async call whose
 * status is read separately.
 */
package com.alibaba.bizworks.sync.infra.meta.client

import com.alibaba.bizworks.infra.dto.MultiResponse
import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.meta.dto.batchcud.BatchCudModule
import com.alibaba.bizworks.sync.infra.meta.dto.batchcud.GetStatusReq
import com.alibaba.bizworks.sync.infra.meta.dto.batchcud.HistoryRecordDTO
import com.alibaba.bizworks.sync.infra.meta.dto.batchcud.HistoryStatusDTO
import com.alibaba.bizworks.sync.infra.meta.dto.common.ListMetadataResultDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO
import com.alibaba.bizworks.sync.infra.meta.request.ListMetadataReq

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface MetadataRpcClient {

    @POST("/metadata/v1/resource/listMetadata")
    fun listMetadata(@Body param: ListMetadataReq): Call<MultiResponse<ListMetadataResultDTO<FileMetaDTO>>>

    /**
     * The reply's data is typed Any, so the caller gets whatever the converter produced and must
     * inspect it.
     */
    @POST("/metadata/v1/resource/batchCudMetadata")
    fun batchCudMetadata(@Body param: List<BatchCudModule>): Call<SingleResponse<Any>>

    /**
     * Answers with a HistoryRecordDTO instead of the outcome. A HistoryStatusDTO is read
     * separately through getBatchMetadataHistoryStatus.
     */
    @POST("/metadata/v1/resource/batchCudMetadataAsync")
    fun batchCudMetadataAsync(@Body param: List<BatchCudModule>): Call<SingleResponse<HistoryRecordDTO>>

    @POST("/metadata/v1/resource/getBatchMetadataHistoryStatus")
    fun getBatchMetadataHistoryStatus(@Body req: GetStatusReq): Call<SingleResponse<HistoryStatusDTO>>

}
