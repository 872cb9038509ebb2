/*
 * Declares the Retrofit endpoints of the development backend used for deployments: listing
 * environments and branches, reading and upgrading a deployment, and fetching a deployment record.
 * Each method only builds a Call with the request as the POST body, and nothing is sent until that
 * Call is executed. List endpoints return a MultiResponse and single-object ones a SingleResponse.
 */
package com.alibaba.bizworks.sync.infra.deployment.client

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.GetDeploymentDetailReq
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.GetRecordReq
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.UpgradeDeploymentReq
import com.alibaba.bizworks.infra.dto.MultiResponse
import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.deployment.dto.DeploymentDetailDTO
import com.alibaba.bizworks.sync.infra.deployment.dto.EnvironmentDTO
import com.alibaba.bizworks.sync.infra.deployment.dto.ListBranchesReq
import com.alibaba.bizworks.sync.infra.deployment.dto.ListEnvironmentReq
import com.alibaba.bizworks.sync.infra.deployment.dto.UpgradeDeploymentResultDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DeploymentClient {
    /**
     * Paths start with a slash, so Retrofit resolves them from the host root of the base URL and
     * drops any path that the base URL has.
     */
    @POST("/devBackend/v1/environment/listEnvironments")
    fun listEnvironments(@Body req: ListEnvironmentReq): Call<MultiResponse<EnvironmentDTO>>

    @POST("/devBackend/v2/deployment/getDeploymentIDEDetail")
    fun getDeploymentIDEDetail(@Body request: GetDeploymentDetailReq): Call<SingleResponse<DeploymentDetailDTO>>

    @POST("/devBackend/v2/deployment/upgradeIDEDeployment")
    fun upgradeIDEDeployment(@Body request: UpgradeDeploymentReq): Call<SingleResponse<UpgradeDeploymentResultDTO>>

    @POST("/devBackend/v1/codebase/listBranches")
    fun listBranches(@Body request: ListBranchesReq): Call<MultiResponse<String>>

    /**
     * Returns the same result type as upgradeIDEDeployment, so a record fetched by code is read
     * with the same DTO.
     */
    @POST("/devBackend/v2/deployment/getDeploymentRecordByCode")
    fun getDeploymentRecordByCode(@Body request: GetRecordReq): Call<SingleResponse<UpgradeDeploymentResultDTO>>
}
