/*
 * Finds where generated controller, client and DTO code for a PSI class should live, and matches a
 * method to its counterpart among another class's methods. Each directory lookup rewrites the
 * class's package, swapping an app segment for entry or client, and asks JavaPsiFacade for an
 * existing package. If none exists, it creates the directory in the first project module whose
 * name fits a suffix. Which rewrite applies depends on a project-wide flag cached in
 * CommonData.isLevel1, which judgeModuleLevel1 computes once. The method matching uses
 * getMethodCodeName and the case helpers to recognise methods whose parameters were merged into
 * one DTO.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.generate

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.domain.module.BwModuleService
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.utils.psi.getPackage
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElementFactory
import com.intellij.psi.PsiMethod
import java.util.Locale

@Deprecated("替换为 generator 实现")
class CommonUtil {

    companion object {

        /**
         * Returns the first candidate with psiMethod's name that counts as its counterpart, or
         * null. An equal parameter count matches, except that single-parameter methods must also
         * share the parameter type. When psiMethod has several parameters and the candidate has
         * one, the candidate matches if that parameter is named after the class (first letter
         * lowered) plus the method code (first letter raised). For example, class OrderService
         * with code create needs orderServiceCreate.
         */
        fun getMatchedMethod(
            psiClass: PsiClass,
            psiMethod: PsiMethod,
            feignMethod: Array<PsiMethod>,
            isController: Boolean,
        ): PsiMethod? {
            feignMethod.forEach {
                if (it.name == psiMethod.name) {
                    // 参数数量一致
                    if (psiMethod.parameterList.parametersCount == it.parameterList.parametersCount) {
                        // Zero or several parameters are accepted on count alone, with no type
                        // comparison.
                        if (psiMethod.parameterList.parametersCount != 1) {
                            return it
                        } else if (it.parameterList.parameters[0].type == psiMethod.parameterList.parameters[0].type) {
                            return it
                        }
                        // 不同方法名合并后，dto参数化
                    } else if (psiMethod.parameterList.parameters.size > 1 && it.parameterList.parametersCount == 1) {
                        // Needs a class with a name, since psiClass.name is asserted non-null
                        // here.
                        if (it.parameterList.parameters[0].name == lowerCaseFirstOne(psiClass.name!!) + upperCaseFirstOne(
                                getMethodCodeName(psiMethod)
                            )
                        ) {
                            // For controllers, a candidate whose DTO simple type name is in
                            // CommonData.changeDtoList returns null at once, ending the search
                            // instead of trying later candidates.
                            if (!isController) {
                                return it
                            } else {
                                val paramName = it.parameterList.parameters[0].type.presentableText
                                if (CommonData.changeDtoList.contains(paramName)) {
                                    return null
                                }
                                return it
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * In level-1 projects ".app." becomes ".entry.", so com.x.app.order gives
         * com.x.entry.order, and any module containing "-entry" serves as the fallback. Otherwise
         * "app.api" becomes "entry.service", and the fallback module must contain the package's
         * BizWorks module code plus "-entry".
         */
        fun getControllerPkg(psiClass: PsiClass): PsiDirectory? {
            val pkg = psiClass.getPackage()
            val facade = JavaPsiFacade.getInstance(psiClass.project)
            // The cached flag wins. Only a call made while it is unset runs judgeModuleLevel1,
            // which stores its result.
            val isLevel1 = CommonData.isLevel1 ?: judgeModuleLevel1(psiClass.project)
            if (isLevel1) {
                val newPkg = pkg.replace(".app.", ".entry.")
                var directories = facade.findPackage(newPkg)?.directories
                // The fallback runs only when the package does not exist at all. An existing
                // package returns its first directory, even if it lies in another module.
                if (directories == null) {
                    val modules = com.intellij.openapi.module.ModuleManager.getInstance(psiClass.project).modules
                    for (modu in modules) {
                        if (modu.name.contains("-entry")) {
                            // Creates the package under this module with no base directory and
                            // without asking the user.
                            return com.intellij.ide.util.PackageUtil.findOrCreateDirectoryForPackage(
                                modu,
                                newPkg,
                                null,
                                false,
                            )
                        }
                    }
                }
                // Null when the package is absent and no module matched.
                return directories?.get(0)
            } else {
                val newPkg = pkg.replace("app.api", "entry.service")
                var directories = facade.findPackage(newPkg)?.directories
                if (directories == null) {
                    val modules = com.intellij.openapi.module.ModuleManager.getInstance(psiClass.project).modules
                    for (modu in modules) {
                        // A null module code still joins into the pattern as the text null-entry.
                        if (modu.name.contains(getPsiClassModuleCode(psiClass, newPkg) + "-entry")) {
                            return com.intellij.ide.util.PackageUtil.findOrCreateDirectoryForPackage(
                                modu,
                                newPkg,
                                null,
                                false,
                            )
                        }
                    }
                }
                return directories?.get(0)
            }
        }

        /**
         * Mirrors getControllerPkg with client in place of entry. For example, com.x.app.api.order
         * becomes com.x.client.api.order in non-level-1 projects.
         */
        fun getClientPkg(psiClass: PsiClass): PsiDirectory? {
            val pkg = psiClass.getPackage()
            val facade = JavaPsiFacade.getInstance(psiClass.project)
            val isLevel1 = CommonData.isLevel1 ?: judgeModuleLevel1(psiClass.project!!)
            if (isLevel1) {
                val newPkg = pkg.replace(".app.", ".client.")
                var directories = facade.findPackage(newPkg)?.directories
                if (directories == null) {
                    val modules = com.intellij.openapi.module.ModuleManager.getInstance(psiClass.project).modules
                    for (modu in modules) {
                        if (modu.name.contains("-client")) {
                            return com.intellij.ide.util.PackageUtil.findOrCreateDirectoryForPackage(
                                modu,
                                newPkg,
                                null,
                                false,
                            )
                        }
                    }
                }
                return directories?.get(0)
            } else {
                val newPkg = pkg.replace("app.api", "client.api")
                var directories = facade.findPackage(newPkg)?.directories
                if (directories == null) {
                    val modules = com.intellij.openapi.module.ModuleManager.getInstance(psiClass.project).modules
                    for (modu in modules) {
                        if (modu.name.contains(getPsiClassModuleCode(psiClass, newPkg) + "-client")) {
                            return com.intellij.ide.util.PackageUtil.findOrCreateDirectoryForPackage(
                                modu,
                                newPkg,
                                null,
                                false,
                            )
                        }
                    }
                }
                return directories?.get(0)
            }
        }

        /**
         * Level-1 projects append ".dto" after the swap, for example com.x.app.order to
         * com.x.client.order.dto. Otherwise dto is placed right after api, so com.x.app.api.order
         * becomes com.x.client.api.dto.order.
         */
        fun getDtoPackage(psiClass: PsiClass): PsiDirectory? {
            val pkg = psiClass.getPackage()
            val facade = JavaPsiFacade.getInstance(psiClass.project)
            val isLevel1 = CommonData.isLevel1 ?: judgeModuleLevel1(psiClass.project!!)
            if (isLevel1) {
                val newPkg = pkg.replace(".app.", ".client.") + ".dto"
                var directories = facade.findPackage(newPkg)?.directories
                if (directories == null) {
                    val modules = com.intellij.openapi.module.ModuleManager.getInstance(
                        psiClass.getProject(),
                    ).getModules()
                    for (modu in modules) {
                        if (modu.name.contains("-client")) {
                            return com.intellij.ide.util.PackageUtil.findOrCreateDirectoryForPackage(
                                modu,
                                newPkg,
                                null,
                                false,
                            )
                        }
                    }
                }
                return directories?.get(0)
            } else {
                val newPkg = pkg.replace("app.api", "client.api.dto")
                var directories = facade.findPackage(newPkg)?.directories
                if (directories == null) {
                    val modules = com.intellij.openapi.module.ModuleManager.getInstance(
                        psiClass.getProject(),
                    ).getModules()
                    for (modu in modules) {
                        if (modu.name.contains(getPsiClassModuleCode(psiClass, newPkg) + "-client")) {
                            return com.intellij.ide.util.PackageUtil.findOrCreateDirectoryForPackage(
                                modu,
                                newPkg,
                                null,
                                false,
                            )
                        }
                    }
                }
                return directories?.get(0)
            }
        }

        /**
         * Scans the BizWorks modules in the project config for one whose package entries are
         * contained in newPkg, and returns that module's code in lowercase. Because every match
         * overwrites ec, the last matching module wins. The result is null when the config lists
         * no modules, nothing matches, or the match has no code.
         */
        fun getPsiClassModuleCode(
            psiClass: PsiClass,
            newPkg: String,
        ): String? {
            val service = psiClass.project.getService(ProjectConfigService::class.java)
            val enterpriseYamlConfigFile = service.tryLoadConfig()
            var ec: EnterpriseModulesYamlConfig? = null
            enterpriseYamlConfigFile.bizworks?.modules?.forEach { m ->
                m.packages?.forEach { p ->
                    if (newPkg.contains(p)) {
                        ec = m
                    }
                }
            }
            ec?.code?.let { return it.lowercase(Locale.ROOT) }
            return null
        }

        /**
         * A project is level-1 when no IDE module name ends, ignoring case, with any BizWorks
         * module name. For example, an IDE module shop-order with BizWorks module order makes it
         * not level-1. BizWorks module names are asserted non-null.
         */
        private fun judgeModuleLevel1(project: Project): Boolean {
            val moduleService = project.getService(BwModuleService::class.java)
            val bwModules = moduleService.getModules()
            val projectModules = ModuleManager.getInstance(project).modules
            val modules: ArrayList<String> = arrayListOf()
            val bwModulesName: ArrayList<String> = arrayListOf()
            bwModules.forEach { bwModulesName.add(it.name!!) }
            projectModules.forEach { modules.add(it.name) }

            var flag = false

            bwModulesName.forEach { bwModule ->
                modules.forEach {
                    if (it.endsWith(bwModule.toString(), true)) {
                        flag = true
                    }
                }
            }
            // Caches the result so later lookups skip this scan.
            CommonData.isLevel1 = !flag
            return !flag
        }

        /**
         * Builds the factory once from the first caller's project and reuses it for every later
         * call, whatever project psiClass belongs to.
         */
        fun getElementFactory(psiClass: PsiClass): PsiElementFactory {
            if (CommonData.elementFactory == null) {
                CommonData.elementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory()
            }
            return CommonData.elementFactory!!
        }

        /**
         * Uses the source text of the code attribute on the BizWorks method annotation, with all
         * double quotes stripped, so "createOrder" gives createOrder. It falls back to the method
         * name when the annotation or the attribute is missing.
         */
        fun getMethodCodeName(psiMethod: PsiMethod): String {
            val annotation = psiMethod.getAnnotation(BizWorksAnnotation.METHOD.fqn)
            val attr = annotation?.findDeclaredAttributeValue("code")?.text?.toString()
            if (attr == null) {
                return psiMethod.name
            }
            return attr.replace("\"", "")
        }

        /**
         * Requires a non-empty name, since name[0] is read directly.
         */
        fun upperCaseFirstOne(name: String): String {
            return name[0].toString().uppercase(Locale.ROOT) + name.substring(1)
        }

        /**
         * Same as upperCaseFirstOne but lowers the first character, so OrderService gives
         * orderService.
         */
        fun lowerCaseFirstOne(name: String): String {
            return name[0].toString().lowercase(Locale.ROOT) + name.substring(1)
        }
    }
}
