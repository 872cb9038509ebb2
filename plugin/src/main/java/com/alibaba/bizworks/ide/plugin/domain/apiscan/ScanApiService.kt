/*
 * Scans the project's Java production classes, either all of them or the current selection, and
 * hands each PsiClass to ClassApiParser inside the globally bound ApiScanContext. That context is
 * then turned into a ScanApiResult. scanAllApi and scanApiFroSelectedAndShowIt store the result in
 * apiScanResult, fire a property change to registered listeners and bring the API tab of the tool
 * window to the front. uploadAllApisToServer sends a result, with project and application codes,
 * to ApimGatewayService and reports success or failure as a notification.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.utils.isNotNullOrEmpty
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ApiScanContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.dtoconverter.ApiDtoConverter
import com.alibaba.bizworks.ide.plugin.domain.apiscan.gateway.ApimGatewayService
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.ScanApiResult
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Paths
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.common.util.SpringConfigService
import com.alibaba.bizworks.ide.plugin.domain.project.BwProjectService
import com.alibaba.bizworks.ide.plugin.domain.apiscan.parser.ClassApiParser
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.BizWorksMainWindowFactory
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject
import com.alibaba.bizworks.ide.plugin.utils.plugin.FileFilters
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.SelectedHandler
import com.alibaba.bizworks.sync.infra.api.dto.UpdateApisByApplicationRequest
import com.intellij.lang.java.JavaLanguage
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScopes
import com.intellij.psi.search.searches.AllClassesSearch
import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport
import mu.KotlinLogging

/**
 * 扫描接口服务
 */
@Service
class ScanApiService(val project: Project) {

    /**
     * Listeners added through registerPropertyChangeSupport hear of every change to apiScanResult.
     */
    private val changeSupport = PropertyChangeSupport(this)

    /**
     * Clearing fires the same change event, so listeners see the empty state before a new scan
     * finishes.
     */
    fun cleanScanResult() {
        apiScanResult = null
        fireScanResultChange()
    }

    fun registerPropertyChangeSupport(listener: PropertyChangeListener) {
        this.changeSupport.addPropertyChangeListener(listener)
    }

    private fun fireScanResultChange() {
        // Old and new values are both null, so PropertyChangeSupport always delivers the event and
        // listeners must read apiScanResult themselves.
        changeSupport.firePropertyChange("apiScanResult", null, null)
    }

    fun scanAllApi(): ScanApiResult {
        // The previous result is cleared first, so if parsing throws, listeners are left with no
        // result rather than the old one.
        cleanScanResult()

        // The calling thread's runtime context is captured once and handed to runWithIdeContext
        // for each class, so every parse runs with its properties.
        val ideContext = RuntimeContext.needInContext()
        val apiScanContext = ApiScanContext.need()
        // Marks the shared context as a full scan; scanApiFroSelected sets the flag back to false.
        apiScanContext.isScanAll = true
        // Only production sources are searched, and only classes whose language is Java are
        // parsed.
        val allClassesSearch = AllClassesSearch.search(GlobalSearchScopes.projectProductionScope(project), project)
        allClassesSearch
            .filtering { it.language is JavaLanguage }
            .forEach { psiClass ->
                apiScanContext.runWithIdeContext(ideContext) {
                    // Each parsed element is only logged at trace level; the actual results
                    // accumulate in apiScanContext.
                    ClassApiParser.parse(psiClass) { plugin ->
                        log.trace {
                            "已完成解析: ${plugin.idString()}"
                        }
                    }
                }
            }

        val apiResult = apiScanContext.toScanResult()
        // The servlet context-path prefix is applied only when this registry flag is on.
        if (RegistryUtil.booleanValue("bizworks.api.scan.contextPath")) {
            updatePath(apiResult)
        }
        changeAndShowWindowResult(apiResult)
        return apiResult
    }

    private fun updatePath(apiResult: ScanApiResult) {
        val springConfigService = project.getService(SpringConfigService::class.java)
        // Without a configured server.servlet.context-path the paths stay as scanned. Only HttpApi
        // entries are rewritten; other API kinds are left as they are.
        val contextPath = springConfigService.getSpringConfigPath(SpringConfigNameList.SERVER_SERVLET_CONTEXT_PATH) ?: return
        apiResult.apiFolders?.forEach {
            it.apis?.forEach { api ->
                if (api is HttpApi) {
                    // Joined with exactly one slash, e.g. "/app" and "users" give "/app/users".
                    api.path = Paths.concatPath(contextPath, api.path)
                }
            }
        }
    }

    private fun changeAndShowWindowResult(apiResult: ScanApiResult) {
        // The field is set before the event fires, so listeners that read it get the new result.
        apiScanResult = apiResult
        fireScanResultChange()
        // 显示窗口，定位到该窗口
        showApiWindow()
    }

    private fun showApiWindow() {
        // Deferred through ThreadUtils.invokeLater. If no tool window is available, or it has no
        // tab with exactly this name, nothing happens.
        ThreadUtils.invokeLater {
            val toolWindow = BizWorksMainWindowFactory.getAvailableWindow(project) ?: return@invokeLater
            val contentManager = toolWindow.contentManager
            val content = contentManager.contents.firstOrNull { it.tabName == "接口管理" }
                ?: return@invokeLater
            contentManager.setSelectedContent(content)
            toolWindow.show()
        }
    }

    /**
     * 扫描选中的 API
     */
    fun scanApiFroSelectedAndShowIt(): ScanApiResult {
        // Runs scanApiFroSelected, then publishes the result and shows the window just as
        // scanAllApi does.
        val apiResult = scanApiFroSelected()
        changeAndShowWindowResult(apiResult)
        return apiResult
    }

    /**
     * Unlike scanAllApi, this neither clears apiScanResult, fires an event nor applies the
     * context-path prefix; it only returns the result.
     */
    fun scanApiFroSelected(): ScanApiResult {
        val ideContext = RuntimeContext.needInContext()
        val apiScanContext = ApiScanContext.need()
        apiScanContext.isScanAll = false
        // SelectedHandler walks the current selection, keeps files passing
        // FileFilters.javaFileFilter and passes each class to the handler; handle() starts the
        // walk.
        SelectedHandler()
            .fileFilter(FileFilters::javaFileFilter)
            .classHandler { psiClass ->
                apiScanContext.runWithIdeContext(ideContext) {
                    ClassApiParser.parse(psiClass) { plugin ->
                        log.trace {
                            "已完成解析: ${plugin.idString()}"
                        }
                    }
                }
            }.handle()
        return apiScanContext.toScanResult()
    }

    /**
     * updatePolicy defaults to INCREMENT; whichever policy is chosen is sent as its code string.
     */
    fun uploadAllApisToServer(apiResult: ScanApiResult, updatePolicy: ApimUpdatePolicy = ApimUpdatePolicy.INCREMENT) {
        // This project comes from RuntimeContext, not from the service's own project field.
        val project = RuntimeContext.needProject()
        val bizWorksContextService = project.getService(BizWorksContextService::class.java)
        // If the project configuration is incomplete, an error notification is shown and nothing
        // is sent.
        if (!bizWorksContextService.isBizWorksReady()) {
            PluginUtil.show(
                "API 扫描完成，但由于当前项目配置不完整，无法提交到服务端，请检查配置。",
                MsgBundle.message("name"),
                NotificationType.ERROR
            )
            return
        }
        // Project code, application code and version are null when the services hold no project or
        // app, and are then sent as null.
        val projectCode = project.getService(BwProjectService::class.java).project?.projectCode
        val bwApp: BwApp? = project.getService(BwAppService::class.java).app
        val applicationCode = bwApp?.applicationCode

        val service = service<ApimGatewayService>()
        val request = UpdateApisByApplicationRequest()
        request.projectCode = projectCode
        request.applicationCode = applicationCode
        request.applicationVersion = bwApp?.version
        // Folders and models are converted to DTOs through ApiDtoConverter before sending.
        request.apiFolders = ApiDtoConverter.INSTANCE.apiFolderDTOs(apiResult.apiFolders)
        request.apiModels = ApiDtoConverter.INSTANCE.apiModelDTOs(apiResult.apiModels)
        request.updatePolicy = updatePolicy.code
        // Any exception from the gateway call is caught, logged with its stack trace and shown as
        // an error notification carrying its message. It is not rethrown.
        try {
            service.updateApisByApplication(request)

            PluginUtil.show(
                "API 上报成功！",
                MsgBundle.message("name"),
                NotificationType.INFORMATION
            )
        } catch (e: Exception) {
            val msg = "API 上报失败！失败信息: ${e.message}"
            log.error(e) { msg }
            PluginUtil.show(
                msg,
                MsgBundle.message("name"),
                NotificationType.ERROR
            )
        }
    }

    /**
     * Volatile, so a result written by one thread is visible to readers such as hasScanResultApis
     * on other threads.
     */
    @Volatile
    var apiScanResult: ScanApiResult? = null

    /**
     * Returns false when there is no result, or when its apiFolders is null or empty.
     */
    fun hasScanResultApis(): Boolean {
        return apiScanResult?.let { it.apiFolders.isNotNullOrEmpty() } ?: false
    }

}

/**
 * File-level logger shared by ScanApiService's trace and error output.
 */
private val log = KotlinLogging.logger {}
