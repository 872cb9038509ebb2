/*
 * Drives deployment of the associated application from the deployment tool window: it lists
 * environments, fetches a deployment's details, starts an upgrade and then polls its record,
 * rendering each result as HTML into an InstanceForm and a LogForm. Remote calls go through
 * BwDeploymentGatewayService, with project, application and version codes read from
 * AssociationConfigRepo. runDeployment does its remote work inside a background task and posts
 * widget changes through ThreadUtils.invokeLater. It caches the rendered log and URL per
 * environment code in logMap and urlMap so a later initUi can restore them. Listeners registered
 * for "environments" or "deployment" are notified by the two refresh methods.
 */
package com.alibaba.bizworks.ide.plugin.domain.deployment

import com.alibaba.bizworks.ads.meta.lang.module.ModuleVersionStatus
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwDeploymentDetail
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwUpgradeDeploymentResult
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.DeploymentStatus
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.GetDeploymentDetailReq
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.GetRecordReq
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.UpgradeDeploymentReq
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.WorkLoadInfo
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment.InstanceForm
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment.LogForm
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBTabbedPane
import java.awt.event.ItemEvent
import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport
import mu.KotlinLogging

@Service
class BwDeploymentService(val project: Project) {

    private val deploymentService: BwDeploymentGatewayService by lazy { project.getService(
        BwDeploymentGatewayService::class.java) }

    private val configRepo: AssociationConfigRepo by lazy {
        project.getService(AssociationConfigRepo::class.java)
    }

    private val contextService: BizWorksContextService by lazy {
        project.getService(BizWorksContextService::class.java)
    }

    var tempInstance: BwDeploymentDetail? = null

    /**
     * URL recovered from the deployment-detail anchor text, with the <br> breaks and spaces
     * inserted by getUrl removed; initUi sets it to empty when nothing is cached for the
     * environment.
     */
    var url: String? = null

    /**
     * Keyed by environment code and written only inside invokeLater blocks; initUi reads it, so a
     * form redrawn for an environment shows that environment's last log.
     */
    val logMap: HashMap<String, String> = HashMap()

    val urlMap: HashMap<String, String> = HashMap()

    /**
     * Cleared together with deploymentRunningCode in runDeployment's finally block; while it is
     * true, initUi keeps the run button disabled even if the instance status is not running.
     */
    var isDeploymentRunning = false

    var deploymentRunningCode: String? = null

    private val changeSupport: PropertyChangeSupport = PropertyChangeSupport(this)

    fun registerPropertyChangeSupport(propertyChangeListener: PropertyChangeListener?) {
        changeSupport.addPropertyChangeListener("environments", propertyChangeListener)
    }

    fun registerDeploymentPropertyChangeSupport(propertyChangeListener: PropertyChangeListener?) {
        changeSupport.addPropertyChangeListener("deployment", propertyChangeListener)
    }

    fun refreshDefaultDeployment() {
        // PropertyChangeSupport suppresses an event only when the old and new values are equal and
        // non-null, so passing null for both always notifies the listeners.
        changeSupport.firePropertyChange("deployment", null, null)
    }

    fun refreshEnvironments() {
        changeSupport.firePropertyChange("environments", null, null)
    }

    fun listEnvironments(): List<BwEnvironment>? {
        // Both codes are checked before the call so that the !! below holds; a missing code yields
        // an empty list without any remote request.
        return if (configRepo.bwProject?.projectCode != null && configRepo.bwApp?.applicationCode != null) {
            val projectCode: String? = configRepo.bwProject?.projectCode
            val applicationCode: String? = configRepo.bwApp?.applicationCode
            deploymentService.listEnvironments(applicationCode!!, projectCode!!,
                "", mutableListOf("gmtModified"), "")
        } else {
            ArrayList()
        }
    }

    fun getDeploymentIDEDetail(environmentCode: String): BwDeploymentDetail? {
        // Only the environment comes from the caller; project, application and version come from
        // the current association and may be null.
        val req = GetDeploymentDetailReq()
        req.environmentCode = environmentCode
        req.projectCode = configRepo.bwProject?.projectCode
        req.applicationCode = configRepo.bwApp?.applicationCode
        req.appVersion = configRepo.bwApp?.version
        return deploymentService.getDeploymentIDEDetail(req)
    }

    private fun listBranches(): Collection<String>? {
        // Both codes are taken from bwApp here, whereas listEnvironments reads the project code
        // from bwProject.
        return deploymentService.listBranches(configRepo.bwApp?.projectCode,
            configRepo.bwApp?.applicationCode)
    }

    private fun upgradeIDEDeployment(instance: BwDeploymentDetail): BwUpgradeDeploymentResult? {
        val req = UpgradeDeploymentReq()
        req.projectCode = instance.projectCode
        req.applicationCode = instance.applicationCode
        req.environmentCode = instance.environmentCode
        req.deploymentCode = instance.deploymentCode
        req.appVersion = instance.appVersion
        // The branch is whatever the combo-box listener in setBranches last wrote into this
        // instance, so the deployed branch follows the user's selection.
        req.branch = instance.branch
        return deploymentService.upgradeIDEDeployment(req)
    }

    private fun getDeploymentRecordByCode(instance: BwUpgradeDeploymentResult): BwUpgradeDeploymentResult? {
        val req = GetRecordReq()
        val workLoadInfo = WorkLoadInfo()
        // Workload name and type come from the upgrade result's runtime info; either is null when
        // that info is absent.
        workLoadInfo.workloadName = instance.instanceRuntimeInfo?.workloadName
        workLoadInfo.workloadType = instance.instanceRuntimeInfo?.workloadType
        req.deploymentCode = instance.deploymentCode
        req.workloadInfo = workLoadInfo
        req.projectCode = instance.projectCode
        req.applicationCode = instance.applicationCode
        req.environmentCode = instance.environmentCode
        return deploymentService.getDeploymentRecordByCode(req)
    }

    private fun getUrl(instance: BwUpgradeDeploymentResult): String {
        val urlBuilder = StringBuilder()
        val appConfigService = ApplicationConfigService.getInstance()
        val apiConfig: BizWorksApiConfig? = appConfigService.apiConfig
        // Spaces are removed and one trailing slash is dropped before /ui/ is appended, so a
        // server URL ending in a slash still yields a single slash; with no API config the text
        // starts with null.
        val serverUrl = apiConfig?.serverUrl?.replace(" ", "")?.removeSuffix("/")
        urlBuilder.append(serverUrl + "/ui/")
        urlBuilder.append("creatorWorkbench/tpaas/applicationDeploy/detail?")
        // Each query parameter is followed by <br> so the long URL wraps in the HTML label; code
        // reading the anchor text strips these breaks again to get a usable URL.
        urlBuilder.append("bwfProjectCode=" + instance.projectCode + "<br>")
        urlBuilder.append("&bwfApplicationCode=" + instance.applicationCode + "<br>")
        urlBuilder.append("&bwfDeploymentCode=" + instance.deploymentCode + "<br>")
        urlBuilder.append("&bwfEnvironmentCode=" + instance.environmentCode + "<br>")
        // The version comes from the current association, not from the deployment result.
        val version: String? = configRepo.bwApp?.version
        urlBuilder.append("&bwfApplicationVersion=" + version + "<br>")
        return urlBuilder.toString()
    }

    fun runDeployment(
        instance: BwDeploymentDetail?, form: InstanceForm, logForm: LogForm, jbTabbedPane: JBTabbedPane
    ) {
        // The body runs inside AppUiUtil.runBackgroundTask; widget updates are posted through
        // ThreadUtils.invokeLater rather than made directly.
        AppUiUtil.runBackgroundTask(project, "部署中") {
            try {
                // With a null instance every later step receives null: no record is fetched, both
                // labels get null text, and setLogForm returns after one pass and a five-second
                // pause.
                val upgradeResult: BwUpgradeDeploymentResult? = instance?.let { upgradeIDEDeployment(it) }
                ThreadUtils.invokeLater {
                    form.runButton?.isEnabled = false
                    form.runButton?.text = "部署中.."
                    form.branchComboBox?.isEnabled = false
                }
                // The record is read once right after the upgrade so the log tab can show the
                // starting state before polling begins.
                val deploymentRecord = upgradeResult?.let { getDeploymentRecordByCode(it) }
                val logText = deploymentRecord?.let { getLogText(it) }
                val urlText = deploymentRecord?.let { getUrlText(it) }
                ThreadUtils.invokeLater {
                    logForm.logLabel?.text = logText
                    logForm.urlLabel?.text = urlText
                    jbTabbedPane.selectedComponent = logForm.rootPanel
                }
                // Both texts are cached only when the record was fetched, keyed by the environment
                // code that the upgrade returned.
                if (logText != null && urlText != null) {
                    upgradeResult!!.environmentCode?.let {
                        ThreadUtils.invokeLater {
                            logMap.put(it, logText)
                            urlMap.put(it, urlText)
                        }
                    }
                }
                // The marker is the exact prefix that getUrlText writes; splitting on it and
                // cutting at </a> leaves the URL with its breaks, which are then removed along
                // with spaces, so base?a=1<br>&b=2<br> becomes base?a=1&b=2.
                if (urlText != null && urlText.contains("部署详情：<a href=\"\">")) {
                    val url = urlText.split("部署详情：<a href=\"\">")[1]
                    val realUrl = url.split("</a>")
                    this.url = realUrl[0].replace("<br>", "").replace(" ", "")
                }
                // Blocks this task until the deployment leaves RUNNING and WAITING, so the finally
                // block runs only after polling ends or an exception is thrown.
                setLogForm(logForm, upgradeResult, instance, form)
            } catch (e : Exception) {
                // The exception is logged with its stack trace, then rethrown.
                val msg = "部署时或获取部署日志时异常信息：" + e.message
                log.error(e) { msg }
                throw e
            } finally {
                // Runs even on failure: it re-enables the controls and resets the running flags,
                // then refetches the instance so initUi redraws it with its final status and
                // cached log.
                ThreadUtils.invokeLater {
                    jbTabbedPane.selectedComponent = form.rootPanel
                    form.runButton?.isEnabled = true
                    form.runButton?.text = "更新部署"
                    form.branchComboBox?.isEnabled = true
                }
                isDeploymentRunning = false
                deploymentRunningCode = null
                val newDeploymentIDEDetail = instance?.let { instance.environmentCode?.let { getDeploymentIDEDetail(it) } }
                ThreadUtils.invokeLater{
                    if (newDeploymentIDEDetail != null) {
                        initUi(newDeploymentIDEDetail, form, logForm)
                    }
                }
            }
        }
    }

    // Polls the deployment record until it is no longer running or waiting
    private fun setLogForm(
        logForm: LogForm, upgradeResult: BwUpgradeDeploymentResult?, instance: BwDeploymentDetail?,
        form: InstanceForm
    ) {
        // Each pass fetches the record again, pushes its log to the label and the cache, and
        // refetches the instance details for the form.
        while (true) {
            val deploymentRecord = upgradeResult?.let { getDeploymentRecordByCode(it) }
            val secondLogText = getLogText(deploymentRecord)
            ThreadUtils.invokeLater {
                logForm.logLabel?.text = secondLogText
                deploymentRecord?.environmentCode?.let { logMap.put(it, secondLogText) }
            }
            refreshInstanceFormText(instance, form)
            // A null record has a null status, which matches neither state, so a failed fetch or a
            // null upgradeResult ends the loop on the first pass.
            if (deploymentRecord?.status != DeploymentStatus.RUNNING
                && deploymentRecord?.status != DeploymentStatus.WAITING) {
                if (upgradeResult != null) {
                    val lastLogText = getLogText(deploymentRecord)
                    ThreadUtils.invokeLater {
                        logForm.logLabel?.text = lastLogText
                        deploymentRecord?.environmentCode?.let { logMap.put(it, lastLogText) }
                    }
                }
                // The five-second pause happens once, after the final log is shown, and delays the
                // caller's finally block by that long.
                Thread.sleep(5000)
                break
            }
        }
    }

    private fun refreshInstanceFormText(instance: BwDeploymentDetail?, form: InstanceForm) {
        // If the instance, its environment code or the fetched detail is null, readyInstance is
        // null and the label shows the text null, because null.toString() returns that string in
        // Kotlin.
        val deploymentIDEDetail = instance?.let { instance.environmentCode?.let { getDeploymentIDEDetail(it) } }
        val readyInstance = deploymentIDEDetail?.let { getInstanceText(it) }
        ThreadUtils.invokeLater {
            form.instanceInfoText?.text = readyInstance.toString()
        }
    }

    private fun getInstanceText(instance: BwDeploymentDetail): StringBuilder {
        val info = StringBuilder()
        info.append("<html><body>")
        info.append("<p style = \"margin-left:15px\">")
        info.append("实例状态：" + instance.status?.displayName + "<br> ")
        info.append("环境信息：" + instance.environmentCode + "<br> ")
        info.append("实例的代码信息：<br>")
        info.append("代码仓库：" + instance.codeBaseUrl + " <br>")
        info.append("  部署分支：[" + instance.branch + "]<br>")
        info.append("  commitId: [" + instance.commitId + "]<br>")
        info.append("实例的调用地址和IP：")
        // Null routes are skipped; each route appends its domain and address joined by a comma,
        // with nothing between one route and the next.
        instance.instanceAccessInfo?.routes?.filterNotNull()?.forEach{ route ->
            info.append(route.domain + "," + route.address)
        }
        info.append("<br>")
        info.append("</p></body></html>")
        return info
    }

    /**
     * A null result still yields a full page, with each result field printed as null.
     */
    private fun getLogText(result: BwUpgradeDeploymentResult?): String {
        val logInfo = StringBuilder()
        logInfo.append("<html><body>")
        logInfo.append("应用信息：<br>")
        logInfo.append(configRepo.bwApp?.name + "(" + configRepo.bwApp?.applicationCode + ")<br>")
        logInfo.append("代码仓库：" + result?.codeBaseUrl + " <br>")
        logInfo.append("代码分支：" + result?.branch + " <br>")
        logInfo.append("环境信息：" + result?.environmentCode + " <br>")
        logInfo.append("commitId:" + result?.commitId + "<br>")
        logInfo.append("实例状态：" + result?.status?.displayName + "<br>")
        logInfo.append("部署时间: " + result?.gmtModified + "<br>")
        logInfo.append("</body></html>")
        return logInfo.toString()
    }

    private fun getUrlText(result: BwUpgradeDeploymentResult?): String {
        val urlInfo = StringBuilder()
        urlInfo.append("<html><body>")
        val s = result?.let { getUrl(it) }
        // The href is left empty and the URL is the anchor body; runDeployment and initUi split on
        // this exact prefix, so changing it here breaks their URL extraction.
        urlInfo.append("部署详情：<a href=\"\">$s</a>")
        urlInfo.append("</body></html>")
        return urlInfo.toString()
    }

    fun initUi(instance: BwDeploymentDetail, form: InstanceForm, logForm: LogForm
    ) {
        logForm.rootPanel?.isVisible = true
        form.rootPanel?.isVisible = true
        form.runButton?.isVisible = true
        form.branchComboBox?.isVisible = true
        form.branchLabel?.isVisible = true
        form.runButton?.text = "更新部署"

        val app = configRepo.bwApp
        // app!! throws when no application is associated, so initUi needs the association to exist
        // before it is called.
        form.appNameLabel?.text = "    " + app!!.name + "     "
        form.appCodeLabel?.text = app!!.applicationCode
        form.branchLabel?.text = "    代码分支"
        setBranches(instance, form)
        val readyInstance = getInstanceText(instance)
        form.instanceInfoText?.text = readyInstance.toString()
        if (instance.status == DeploymentStatus.RUNNING || instance.status == DeploymentStatus.WAITING || isDeploymentRunning) {
            form.runButton?.isEnabled = false
            form.runButton?.text = "部署中.."
        } else {
            form.runButton?.isEnabled = true
        }
        val deploymentLog = instance.environmentCode?.let { logMap[it] }
        val urlLog = instance.environmentCode?.let { urlMap[it] }
        // Cached text is restored only when a URL entry exists for the environment; the URL is
        // then extracted again the same way as in runDeployment.
        if (urlLog != null) {
            logForm.logLabel?.text = deploymentLog
            logForm.urlLabel?.text = urlLog
            if (urlLog.contains("部署详情：<a href=\"\">")) {
                val url = urlLog.split("部署详情：<a href=\"\">")[1]
                val realUrl = url.split("</a>")
                this.url = realUrl[0].replace("<br>", "").replace(" ", "")
            }
        } else {
            // Nothing is cached for this environment, so both labels and the url field are reset
            // instead of keeping text from another environment.
            logForm.logLabel?.text = ""
            logForm.urlLabel?.text = ""
            this.url = ""
        }
    }

    private fun setBranches(instance: BwDeploymentDetail, form: InstanceForm) {
        form.branchComboBox?.removeAllItems()
        listBranches()?.forEach {
            form.branchComboBox?.addItem(it)
        }
        form.branchComboBox?.selectedItem = instance.branch
        val bwAppVersion: BwAppVersion? = configRepo.bwAppVersion
        // A published application version locks the branch choice, although the listener below is
        // still added.
        if (bwAppVersion?.versionStatus == ModuleVersionStatus.PUBLISH) {
            form.branchComboBox?.isEnabled = false
        }
        // The listener writes the selected branch into the instance passed in, which
        // upgradeIDEDeployment later sends.
        form.branchComboBox?.addItemListener {
            if (it.stateChange == ItemEvent.SELECTED) {
                logAction(ActionId.DEPLOYMENT_SET_BRANCH)
                instance.branch = it.item as String
            }

        }
    }
}

/**
 * File-level logger that runDeployment uses to record a failure before rethrowing it.
 */
private val log = KotlinLogging.logger {}
