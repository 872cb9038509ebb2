/*
 * Declares Retrofit endpoints that POST a request body to the model center and PBC services. Each
 * returns a MultiResponse of domain, PBC or version records wrapped in a Call, and nothing is sent
 * until the caller executes or enqueues that Call.
 */
package com.alibaba.bizworks.sync.infra.module.client

import com.alibaba.bizworks.infra.dto.MultiResponse
import com.alibaba.bizworks.sync.infra.module.dto.DomainModuleDTO
import com.alibaba.bizworks.sync.infra.module.dto.DomainVersionDTO
import com.alibaba.bizworks.sync.infra.module.dto.ListDomainReq
import com.alibaba.bizworks.sync.infra.module.dto.ListDomainVersionsReq
import com.alibaba.bizworks.sync.infra.module.dto.ListPbcReq
import com.alibaba.bizworks.sync.infra.module.dto.ListPbcVersionsReq
import com.alibaba.bizworks.sync.infra.module.dto.PbcModuleDTO
import com.alibaba.bizworks.sync.infra.module.dto.PbcVersionDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 前台模块
 */
interface FrontModuleRpcClient {

    // 领域仓库

    @POST("/modelCenter/v1/domain/list")
    fun listDomain(@Body param: ListDomainReq): Call<MultiResponse<DomainModuleDTO>>

    /**
     * A path with a leading slash resolves from the host root, so any path segment in the Retrofit
     * base URL is dropped.
     */
    @POST("/modelCenter/v1/version/listVersions")
    fun listDomainVersions(@Body param: ListDomainVersionsReq): Call<MultiResponse<DomainVersionDTO>>


    // PBC 仓库

    @POST("/pbc/v1/businessCapability/listBusinessCapabilities")
    fun listBusinessCapabilities(@Body param: ListPbcReq): Call<MultiResponse<PbcModuleDTO>>

    /**
     * Shares the listVersions suffix with the domain endpoint; only the /pbc prefix routes it to
     * the PBC service.
     */
    @POST("/pbc/v1/version/listVersions")
    fun listPbcVersions(@Body param: ListPbcVersionsReq): Call<MultiResponse<PbcVersionDTO>>
}
