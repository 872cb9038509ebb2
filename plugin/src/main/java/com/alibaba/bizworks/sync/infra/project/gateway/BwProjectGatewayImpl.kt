/*
 * Fetches one page of projects through the RPC client that the client manager supplies, then
 * converts the returned items into domain projects.
 */
package com.alibaba.bizworks.sync.infra.project.gateway

import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.project.BwProjectGateway
import com.alibaba.bizworks.sync.infra.http.ClientManager
import com.alibaba.bizworks.sync.infra.http.get
import com.alibaba.bizworks.sync.infra.project.client.FrontProjectRpcClient
import com.alibaba.bizworks.sync.infra.project.converter.BwProjectConverter
import com.alibaba.bizworks.sync.infra.project.dto.ListProjectReq

open class BwProjectGatewayImpl(clientManager: ClientManager) : BwProjectGateway {

    private val frontProjectRpcClient = clientManager.getClient(FrontProjectRpcClient::class.java)

    override fun listProjects(name: String?, pageNum: Int, pageSize: Int): List<BwProject> {
        // Sorts descending on gmtModified so the most recently modified projects come first; the
        // name filter is passed through unchanged and may be null.
        val req = ListProjectReq(name, "DESC", mutableListOf("gmtModified"), pageNum, pageSize) // 按照最近修改时间进行排序
        val projects = frontProjectRpcClient.listProjects(req).get().data.items

        // Null or empty items give an empty list without calling the converter.
        if (projects.isNullOrEmpty()) {
            return emptyList()
        }

        return BwProjectConverter.INSTANCE.toBwProjectList(projects)
    }

}
