/*
 * Supplies CustomConfigServiceI to dependency injection by fetching it as a service of the project
 * held in RuntimeContext; the DirectDI argument goes unused.
 */
package com.alibaba.bizworks.ide.plugin.utils.di

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.utils.CustomConfigServiceI
import com.alibaba.bizworks.ide.plugin.utils.plugin.project
import org.kodein.di.DirectDI

private object CustomConfigServiceProvider : (DirectDI) -> CustomConfigServiceI {
    override fun invoke(directDi: DirectDI): CustomConfigServiceI {
        // The !! throws when RuntimeContext holds no project.
        val project = RuntimeContext.project()!!
        val clazz = CustomConfigServiceI::class.java
        // A missing service raises IllegalStateException naming the interface, project and class
        // loader.
        return project.getService(clazz)
            ?: throw IllegalStateException("Cannot find service ${clazz.name} in $project (classloader=${clazz.classLoader}")
    }
}
