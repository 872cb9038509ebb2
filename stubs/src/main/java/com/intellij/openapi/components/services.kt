// Stand-in for IntelliJ's `service<T>()` (com.intellij.openapi.components): gets a service from
// the core's component manager (application or project). A light service (a class marked @Service)
// that nobody registered is created on first use and registered, as the IDE does.
@file:JvmName("ServicesKt")

package com.intellij.openapi.components

import com.intellij.mock.MockComponentManager
import com.intellij.openapi.project.Project

inline fun <reified T : Any> ComponentManager.service(): T = serviceOf(this, T::class.java)

/** The application's service of type T. */
inline fun <reified T : Any> service(): T =
    serviceOf(com.intellij.openapi.application.ApplicationManager.getApplication(), T::class.java)

fun <T : Any> serviceOf(manager: ComponentManager, serviceClass: Class<T>): T {
    manager.getService(serviceClass)?.let { return it }
    check(serviceClass.isAnnotationPresent(Service::class.java) && manager is MockComponentManager) {
        "Cannot find service ${serviceClass.name} in $manager"
    }
    synchronized(manager) {
        manager.getService(serviceClass)?.let { return it }
        val withProject = serviceClass.declaredConstructors.firstOrNull {
            manager is Project && it.parameterTypes.contentEquals(arrayOf(Project::class.java))
        }
        val instance = if (withProject != null) {
            withProject.isAccessible = true
            serviceClass.cast(withProject.newInstance(manager))
        } else {
            serviceClass.getDeclaredConstructor().also { it.isAccessible = true }.newInstance()
        }
        manager.registerService(serviceClass, instance)
        return instance
    }
}
