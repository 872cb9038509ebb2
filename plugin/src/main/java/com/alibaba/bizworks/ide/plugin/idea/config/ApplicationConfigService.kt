/*
 * Serves as the application-level backing for the global config manager. User info, API config and
 * the client UUID are read from and written to the state object returned by AppStateService, while
 * proxy settings pass through to ProxyConfigurable. The message publisher is looked up when the
 * superclass is constructed, and the other services are looked up lazily on first use. Each lookup
 * throws a RuntimeException naming the class loader and client when the service cannot be found.
 * The user agent string is built once and then reused.
 */
package com.alibaba.bizworks.ide.plugin.idea.config

import com.alibaba.bizworks.ide.domain.sync.framework.config.GlobalConfigManagerImpl
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksProxyConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.idea.config.persistent.AppPersistentConfig
import com.alibaba.bizworks.ide.plugin.idea.config.persistent.AppStateService
import com.alibaba.bizworks.ide.plugin.idea.config.proxy.ProxyConfigurable
import com.alibaba.bizworks.ide.plugin.idea.msg.AppMsgPublisher
import com.intellij.codeWithMe.ClientId
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.getPlugin as getHostPlugin // the core's PluginManagerCore lists getPlugin in its metadata but not its bytecode
import com.intellij.openapi.application.HostApplicationInfo as ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service

@Service
class ApplicationConfigService :
    GlobalConfigManagerImpl(
        ApplicationManager.getApplication().getService<AppMsgPublisher?>(AppMsgPublisher::class.java)
            ?: throw RuntimeException(
                "Cannot find service ${AppMsgPublisher::class.java.getName()} (classloader=${AppMsgPublisher::class.java.classLoader}, client=${ClientId.currentOrNull})")
    ) {

    /**
     * The IDE, plugin and system-property lookups run only on the first getUserAgent call, and
     * their result is kept for the application's lifetime.
     */
    private val userAgentField: String by lazy { createUserAgent() }

    /**
     * This lookup is resolved on first access rather than at construction, so a missing
     * registration only surfaces when state is first read or written.
     */
    private val appStateService: AppStateService by lazy {
        ApplicationManager.getApplication().getService<AppStateService?>(AppStateService::class.java)
            ?: throw RuntimeException(
                "Cannot find service ${AppStateService::class.java.getName()} (classloader=${AppStateService::class.java.classLoader}, client=${ClientId.currentOrNull})")
    }
    private val proxyConfigurable by lazy {
        ApplicationManager.getApplication().getService<ProxyConfigurable?>(ProxyConfigurable::class.java)
            ?: throw RuntimeException(
                "Cannot find service ${ProxyConfigurable::class.java.getName()} (classloader=${ProxyConfigurable::class.java.classLoader}, client=${ClientId.currentOrNull})")
    }

    companion object {
        @JvmStatic
        fun getInstance(): ApplicationConfigService {
            // Every caller goes through the application service registry, so all of them share the
            // same registered instance.
            return ApplicationManager.getApplication().getService<ApplicationConfigService?>(
                ApplicationConfigService::class.java
            )
                ?: throw RuntimeException(
                    "Cannot find service ${ApplicationConfigService::class.java.getName()} (classloader=${ApplicationConfigService::class.java.classLoader}, client=${ClientId.currentOrNull})")
        }
    }

    /**
     * The state is fetched again on every access instead of being cached, so reads and writes
     * always target the object AppStateService currently returns.
     */
    private val configState: AppPersistentConfig
        get() {
            return appStateService.getState()
        }

    override fun getUserInfo(): BizWorksUserInfo? {
        return configState.userInfo
    }

    override fun getApiConfig(): BizWorksApiConfig? {
        return configState.apiConfig
    }

    override fun getProxyConfig(): BizWorksProxyConfig? {
        return proxyConfigurable.getProxyConfig()
    }

    override fun setProxyConfig(proxyConfig: BizWorksProxyConfig?) {
        proxyConfigurable.setProxyConfig(proxyConfig)
    }

    override fun getUserAgent(): String {
        return userAgentField
    }

    override fun getBizWorksClientUUID(): String? {
        return appStateService.getState().bizWorksClientUUID
    }

    override fun setBizWorksClientUUID(uuid: String?) {
        configState.bizWorksClientUUID = uuid
    }

    private fun createUserAgent(): String {
        val instance = ApplicationInfo.getInstance()
        //sample: IntelliJ IDEA 2022.3 (Ultimate Edition)
        val fullIdeProductName = instance.getFullApplicationName()
        //IDE product name
        var ideProductName = fullIdeProductName
        // For the sample name above, the split yields five words, so the second word, "IDEA", is
        // kept. A name of one or two words is left whole.
        if (fullIdeProductName.contains(" ")) {
            val splitFullName = fullIdeProductName.split(" ")
            if (splitFullName.size > 2) {
                ideProductName = splitFullName[1]
            }
        }
        val ideApiVersion = instance.getApiVersion()
        //Current plugin version
        val pluginId = BizWorksProject.getPluginId()
        // When no plugin is found for the id, the string template below renders the version as
        // "null".
        val plugin = PluginManagerCore.getHostPlugin(pluginId)
        // The OS name is taken from the JVM's "os.name" system property, and its spaces are then
        // replaced with underscores so that it stays a single token in the header.
        val properties = System.getProperties()
        var osName = properties.getProperty("os.name")
        //Replace space with underline _
        osName = osName.replace(" ", "_")
        // The result has the form "ide/IDEA/BWT <api version>/<plugin version> System/<os name>".
        return "ide/${ideProductName}/BWT ${ideApiVersion}/${plugin?.version} System/${osName}"
    }

    override fun doSetApiConfig(apiConfig: BizWorksApiConfig?) {
        // The value is stored on the current state object, the same one returned through
        // configState.
        appStateService.getState().apiConfig = apiConfig
    }

    override fun doSetUser(userInfo: BizWorksUserInfo?) {
        appStateService.getState().userInfo = userInfo
    }
}
