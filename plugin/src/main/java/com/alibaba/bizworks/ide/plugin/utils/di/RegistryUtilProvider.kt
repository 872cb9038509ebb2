/*
 * Supplies RegistryUtil to dependency injection by fetching RegistryUtilService from the
 * application-level service container rather than a project's; the DirectDI argument goes unused.
 */
package com.alibaba.bizworks.ide.plugin.utils.di

import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.plugin.idea.common.service.RegistryUtilService
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import org.kodein.di.DirectDI

private object RegistryUtilProvider : (DirectDI) -> RegistryUtil {
    override fun invoke(directDi: DirectDI): RegistryUtil {
        val clazz = RegistryUtilService::class.java
        // A null lookup throws, reporting the class loader and the current client id, which may be
        // null.
        return ApplicationManager.getApplication().getService(clazz)
            ?: throw RuntimeException("Cannot find service ${clazz.name} (classloader=${clazz.classLoader}, client=${ClientId.currentOrNull})")
    }
}
