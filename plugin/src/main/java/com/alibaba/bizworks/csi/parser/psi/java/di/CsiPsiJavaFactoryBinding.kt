/*
 * Supplies a CsiPsiJavaFactoryImpl to a Kodein container: invoking this provider object takes the
 * Project bound in the container and returns that project's registered service of the concrete
 * class.
 */
package com.alibaba.bizworks.csi.parser.psi.java.di

import com.alibaba.bizworks.csi.parser.psi.java.CsiPsiJavaFactoryImpl
import com.intellij.openapi.project.Project
import org.kodein.di.DirectDI
import org.kodein.di.instance

// Looks up the project-level CsiPsiJavaFactoryImpl service for the DI singleton binding.
internal object CsiPsiJavaFactoryBinding : (DirectDI) -> CsiPsiJavaFactoryImpl {
    override fun invoke(directDI: DirectDI): CsiPsiJavaFactoryImpl =
        directDI.run {
            val factory = instance<Project>()
            // When getService yields null, error() throws IllegalStateException listing the class,
            // project and classloader, rather than returning null.
            factory.getService(CsiPsiJavaFactoryImpl::class.java)?: error("Cannot find service ${CsiPsiJavaFactoryImpl::class.java.name} in $factory (classloader=${CsiPsiJavaFactoryImpl::class.java.classLoader})")
        }
}
