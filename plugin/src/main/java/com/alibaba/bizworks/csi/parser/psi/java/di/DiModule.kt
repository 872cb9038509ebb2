/*
 * Builds a Kodein module that binds the project-level PSI Java factory and creator as singletons
 * and exposes each under its core interface.
 */
package com.alibaba.bizworks.csi.parser.psi.java.di

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.csi.parser.core.java.Csi2AdapterCreator
import com.alibaba.bizworks.csi.parser.core.java.CsiJavaFactory
import com.alibaba.bizworks.csi.parser.psi.java.Csi2PsiJavaCreator
import com.alibaba.bizworks.csi.parser.psi.java.CsiPsiJavaFactoryImpl
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.kodein.di.DI
import org.kodein.di.bindSingleton
import org.kodein.di.delegate
import org.kodein.di.instance

val diCsiPsiModule = DI.Module(name = "CsiPsiModule") {
  // Bound once; the service lookups below fetch it through instance<Project>().
  bindSingleton {
    RuntimeContext.needProject()
  }

  bindSingleton { instance<Project>().service<CsiPsiJavaFactoryImpl>() }
  // Requests for CsiJavaFactory resolve to the same CsiPsiJavaFactoryImpl singleton, not a second
  // instance.
  delegate<CsiJavaFactory>().to<CsiPsiJavaFactoryImpl>()

  bindSingleton { instance<Project>().service<Csi2PsiJavaCreator>() }
  delegate<Csi2AdapterCreator>().to<Csi2PsiJavaCreator>()
}
