/*
 * Declares a Retrofit endpoint that posts listing criteria and returns projects in a multi
 * response.
 */
package com.alibaba.bizworks.sync.infra.project.client

import com.alibaba.bizworks.infra.dto.MultiResponse
import com.alibaba.bizworks.sync.infra.project.dto.ListProjectReq
import com.alibaba.bizworks.sync.infra.project.dto.ProjectDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface FrontProjectRpcClient {

    /**
     * Unlike the permission client, this body parameter is non-null.
     */
    @POST("/devBackend/v1/project/listProjects")
    fun listProjects(@Body param: ListProjectReq): Call<MultiResponse<ProjectDTO>>

}
