/*
 * Supplies a Csi2PsiJavaCreator to a Kodein container: the object is itself the provider function,
 * so invoking it fetches the container's Project and asks that project for the service.
 */
package com.alibaba.bizworks.csi.parser.psi.java.di

import com.alibaba.bizworks.csi.parser.psi.java.Csi2PsiJavaCreator
import com.intellij.openapi.project.Project
import org.kodein.di.DirectDI
import org.kodein.di.instance

// Looks up the project-level Csi2PsiJavaCreator service for the DI singleton binding.
internal object Csi2PsiJavaCreatorBinding : (DirectDI) -> Csi2PsiJavaCreator {
    override fun invoke(directDI: DirectDI): Csi2PsiJavaCreator =
        directDI.run {
            val factory = instance<Project>()
            // A missing service throws IllegalStateException naming the class, the project and its
            // classloader, so null never reaches the container.
            factory.getService(Csi2PsiJavaCreator::class.java)?: error("Cannot find service ${Csi2PsiJavaCreator::class.java.name} in $factory (classloader=${Csi2PsiJavaCreator::class.java.classLoader})")
        }
}
