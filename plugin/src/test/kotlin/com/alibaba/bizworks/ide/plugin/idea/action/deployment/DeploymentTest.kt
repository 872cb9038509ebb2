/*
 * Lists an application's environments in the deployment tab, makes one the default and deploys to
 * it through the platform server from PlatformServerTest, then checks when the actions are
 * refused. The first test is one script in order: the environments are loaded before the popup
 * sets a default, and DefaultDeploymentAction then deploys to that default, whose run the test
 * reads back from the server's store.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.deployment

import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.plugin.domain.deployment.BwDeploymentService
import com.alibaba.bizworks.ide.plugin.idea.action.api.signIn
import com.alibaba.bizworks.ide.plugin.idea.action.api.PlatformServerTest
import com.alibaba.bizworks.stub.server.PlatformServer
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

/** The application's environments in the "部署管理" tab, and a deployment to the default one, run by the server stand-in. */
class DeploymentTest : PlatformServerTest() {
    @Test
    fun theDefaultEnvironmentIsDeployedToTheEnd() {
        val server = server()
        // answer queues the popup choice that the right click on row 2 then opens; each $TAB line
        // prints the tab as it stands at that step.
        val (_, text) = runHost(tmp, "api-project", signIn(server, "pat-alice-0001") + """

            toolwindow BizWorks Main
            $ACTION.GetEnvironmentsAction
            $TAB
            answer 设置为默认环境
            $TAB 2 right
            $ACTION.DefaultDeploymentAction
            $TAB""".trimIndent())
        // the environments, grouped by type; the development one made the default from its popup
        assertContains(text, "[toolwindow] 部署管理 1: 开发环境\n[toolwindow] 部署管理 2:   Development dev\n[toolwindow] 部署管理 3: 测试环境\n[toolwindow] 部署管理 4:   Testing test\n")
        // The chosen default is written to the project's .bizworks file as JSON inside the XML.
        assertContains(File(tmp, "api-project/.bizworks/BizWorksDeployment.xml").readText(), "\"environmentCode\":\"dev\"")
        // the deployment ran on the platform to its final state, and the tab shows it
        val run = server.store().list("deploymentRun") { true }.single()
        assertEquals(listOf("dev", "dep-order-dev", "master", "Succeeded"), listOf("environmentCode", "deploymentCode", "branch", "status").map { run.path(it).asText() })
        // Read from the stored run so the expected tab text need not know the commit in advance.
        val commit = run.path("commitId").asText()
        assertContains(text, "| 应用信息： Order Centre(order-center) 代码仓库：http://git.example.test/demo/order-center.git 代码分支：master 环境信息：dev commitId:$commit 实例状态：执行成功")
        assertContains(text, "部署分支：[master] commitId: [$commit]")
        assertContains(text, "| 部署详情：http://127.0.0.1:${server.port()}/ui/creatorWorkbench/tpaas/applicationDeploy/detail?bwfProjectCode=demo &bwfApplicationCode=order-center &bwfDeploymentCode=dep-order-dev")
    }

    @Test
    fun deployingNeedsThePermissionANewEnoughServerAndNoRunningDeployment() {
        // Each run gets its own directory under tmp, so the three hosts do not share a project
        // copy.
        val (_, bob) = runHost(File(tmp, "bob"), "api-project", signIn(server(), "pat-bob-0002") + "\n$ACTION.GetEnvironmentsAction")
        assertContains(bob, "GetEnvironmentsAction: disabled or hidden, not run (当前用户无部署权限)")

        // A server reporting 1.15.0, below the 1.16.0 that the refusal message asks for.
        val (_, old) = runHost(File(tmp, "old"), "api-project", signIn(server("1.15.0"), "pat-alice-0001") + "\n$ACTION.DefaultDeploymentAction")
        assertContains(old, "DefaultDeploymentAction: disabled or hidden, not run (当前版本的服务端不支持部署,请升级到服务端版本到 1.16.0 以上)")

        val (launcher, _) = runHost(File(tmp, "running"), "api-project", signIn(server(), "pat-alice-0001"))
        // Set directly on the project service, so the action sees a running deployment without one
        // being started.
        launcher.project.getService(BwDeploymentService::class.java).isDeploymentRunning = true // as the tab's run button sets it
        assertContains(launcher.more("$ACTION.DefaultDeploymentAction"), "DefaultDeploymentAction: disabled or hidden, not run (当前有部署任务在运行中)")
    }

    private companion object {
        const val ACTION = "action com.alibaba.bizworks.ide.plugin.idea.action.deployment"
        const val TAB = "toolwindow BizWorks Main 部署管理"
    }
}
