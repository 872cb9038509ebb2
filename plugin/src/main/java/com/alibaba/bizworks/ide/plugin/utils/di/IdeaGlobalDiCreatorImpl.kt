/*
 * Builds the Kodein container that supplies RegistryUtil and CustomConfigServiceI from IntelliJ
 * services.
 */
package com.alibaba.bizworks.ide.plugin.utils.di

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.common.di.GlobalDiCreator
import com.alibaba.bizworks.ide.common.utils.CustomConfigServiceI
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.plugin.idea.common.service.RegistryUtilService
import com.alibaba.bizworks.ide.plugin.utils.plugin.project
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import org.kodein.di.DI
import org.kodein.di.bindProvider
import org.kodein.di.bindSingleton

class IdeaGlobalDiCreatorImpl : GlobalDiCreator {

    override fun create(): DI {
        // With silent override off, binding the same type twice without an explicit override makes
        // building the container fail.
        return DI(allowSilentOverride = false) {

            // The service is looked up once, on first retrieval, and then reused; a missing
            // application service raises an error that names the classloader and client ID.
            bindSingleton<RegistryUtil> {
                val service = ApplicationManager.getApplication().getService(RegistryUtilService::class.java)
                    ?: throw RuntimeException(
                        "Cannot find service " + RegistryUtilService::class.java.name + " (" +
                                "classloader=" + RegistryUtilService::class.java.classLoader + ", client=" + ClientId.currentOrNull + ")"
                    )
                service
            }

            // A provider runs on every retrieval, so it follows the current RuntimeContext
            // project; with no project set, the non-null assertion throws.
            bindProvider<CustomConfigServiceI> {
                RuntimeContext.project()!!.getService(CustomConfigServiceI::class.java)
            }

        }
    }

}
