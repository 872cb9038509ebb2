/*
 * Fetches the application-wide BizWorksCompatibleServices each time it is called, acting as a
 * no-argument function that callers can pass around as a supplier.
 */
package com.alibaba.bizworks.ide.plugin.domain.config

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.intellij.openapi.application.ApplicationManager

internal object CompatibleServicesProvider : () -> BizWorksCompatibleServices {
    override fun invoke(): BizWorksCompatibleServices {
        val declaredClass = BizWorksCompatibleServices::class.java
        // getService yields null when nothing is registered for the class; the exception then
        // reports the class name and its classloader.
        return ApplicationManager.getApplication().getService(declaredClass)
            ?: throw RuntimeException("Cannot find service ${declaredClass.name} (classloader=${declaredClass.classLoader})")
    }
}
