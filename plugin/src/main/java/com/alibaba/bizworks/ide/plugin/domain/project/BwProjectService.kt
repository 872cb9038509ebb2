/*
 * Gives a project access to its locally stored BwProject and to the remote project list. The
 * project getter and updateProject read and write the same AssociationConfigRepo field. Listing
 * goes through BwProjectGatewayService viewed as BwProjectGateway, either on the calling thread or
 * on a pooled thread that returns a CompletableFuture.
 */
package com.alibaba.bizworks.ide.plugin.domain.project

import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.project.BwProjectGateway
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture

/**
 * 控制台工程服务
 */
@Service
class BwProjectService(project: Project) {

    private val DEFAULT_ITEM = "<无>"

    private val bwProjectGatewayService = project.service<BwProjectGatewayService>()
    private val associationConfigRepo = project.service<AssociationConfigRepo>()

    /**
     * 获取本地 BwProject
     */
    val project: BwProject?
        get() {
            return associationConfigRepo.bwProject
        }

    fun updateProject(bwProject: BwProject?) {
        // Passing null clears the stored project.
        associationConfigRepo.bwProject = bwProject
    }

    fun invalidProjects() {
        TODO("本期暂不实现")
    }

    fun refreshProject() {
        TODO("本地暂不实现")
    }

    /**
     * 查询远程服务器工程数据
     * @param name 过滤工程
     */
    fun listRemoteProjects(name: String? = null): List<BwProject> {
        // A null name is passed to the gateway unchanged, and the caller waits until the gateway
        // returns the list.
        return (bwProjectGatewayService as BwProjectGateway).listProjects(name)
    }
    fun listRemoteProjectsFuture(name: String? = null):  CompletableFuture<List<BwProject>> {
        // Runs the same query as listRemoteProjects, but off the calling thread, so the caller
        // gets the list through the future.
        return ThreadUtils.executeOnPooledThread {
            (bwProjectGatewayService as BwProjectGateway).listProjects(name)
        }
    }

}
