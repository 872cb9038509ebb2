package com.alibaba.bizworks.sync.infra.app.client

import com.alibaba.bizworks.infra.dto.MultiResponse
import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.app.dto.AppDTO
import com.alibaba.bizworks.sync.infra.app.dto.AppInfoDTO
import com.alibaba.bizworks.sync.infra.app.dto.AppInfoReq
import com.alibaba.bizworks.sync.infra.app.dto.AppListDomainOrPbcDTO
import com.alibaba.bizworks.sync.infra.app.dto.AppListDomainOrPbcReq
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionWrapperDTO
import com.alibaba.bizworks.sync.infra.app.dto.ListAppVersionsReq
import com.alibaba.bizworks.sync.infra.app.dto.ListApplicationsReq
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 此类为 前端页面 RPC APP 客户端
 */
interface FrontAppRpcClient {
    /**
     * 获取应用列表
     */
    @POST("/devBackend/v1/application/listApplications")
    fun listApplications(@Body param: ListApplicationsReq): Call<MultiResponse<AppDTO>>

    /**
     * 获取应用信息
     */
    @POST("/devBackend/v1/application/getApplication")
    fun getApplication(@Body param: AppInfoReq): Call<SingleResponse<AppInfoDTO>>

    /**
     * 获取应用版本列表
     */
    @POST("/devBackend/v1/application/listApplicationVersion")
    fun listApplicationVersions(@Body param: ListAppVersionsReq): Call<MultiResponse<AppVersionWrapperDTO>>

    /**
     * 列出应用绑定的领域
     */
    @POST("/devBackend/v1/application/listDomain")
    fun listDomain(@Body param: AppListDomainOrPbcReq): Call<MultiResponse<AppListDomainOrPbcDTO>>

    /**
     * 列出应用绑定的PBC
     */
    @POST("/devBackend/v1/application/listBusinessCapability")
    fun listBusinessCapability(@Body param: AppListDomainOrPbcReq): Call<MultiResponse<AppListDomainOrPbcDTO>>
}
