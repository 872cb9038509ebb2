/*
 * Generates or updates a Feign client interface for a BizWorks service class. generateClient looks
 * for an existing client. If there is none, createClient makes a new interface named after the
 * service with an "I" suffix and fills it with imports, class annotations and one method per
 * annotated service method. If a client exists, checkClient adds missing mappings and methods to
 * it. Both paths store the client in CommonData.clientClass, which controller generation then
 * reads as the interface to implement, so this must run first.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.generate

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.domain.codescan.ServiceExtScanHelper
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.alibaba.bizworks.ide.plugin.utils.psi.getPackage
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod

class GenerateClientUtil {
    companion object {
        fun generateClient(psiClass: PsiClass) {
            // The lookup uses the service's own package and simple name; psiClass.name!! throws
            // for a class without a name.
            val clientClass: PsiClass? =
                ServiceExtScanHelper.findFeignClient(psiClass, psiClass.getPackage(), psiClass.name!!)
            if (clientClass == null) {
                createClient(psiClass)
            } else {
                // The client is recorded even when the existing one is reused, so after this call
                // CommonData.clientClass is set on both paths.
                CommonData.clientClass = clientClass
                checkClient(psiClass, clientClass)
            }
        }

        private fun createClient(psiClass: PsiClass) {
            val pkgDirectory = CommonUtil.getClientPkg(psiClass)
            val javaDir = JavaDirectoryService.getInstance()
            // For a service "OrderService" this creates interface "OrderServiceI" in the directory
            // from CommonUtil.getClientPkg; a null directory makes the !! throw.
            val createClass = javaDir.createInterface(pkgDirectory!!, psiClass.name + "I")
            CommonData.clientClass = createClass

            // Filling the new interface changes PSI, so annotations, imports and methods are added
            // inside one write command.
            WriteCommandAction.runWriteCommandAction(psiClass.project) {
                supplementClient(psiClass, createClass)
            }
        }

        private fun checkClient(psiClass: PsiClass, clientClass: PsiClass) {
            val methodList = mutableListOf<PsiMethod>()
            for (appMethod: PsiMethod in psiClass.methods) {
                // Service methods that find a client counterpart are collected, so they are
                // excluded below and only get their mapping checked.
                val clientMethod = CommonUtil.getMatchedMethod(psiClass, appMethod, clientClass.methods, false)
                if (clientMethod != null) {
                    methodList.add(appMethod)

                    validateFeignMethod(appMethod, clientMethod, psiClass, clientClass)
                }
            }
            // Like creation, this appends every unmatched service method that carries the
            // BizWorks method annotation.
            val notBuildMethod = psiClass.methods.filter { it.hasAnnotation(BizWorksAnnotation.METHOD.fqn) }.toMutableList()
            // What remains are the annotated service methods with no matched client method.
            notBuildMethod.removeAll(methodList.toSet())
            for (method: PsiMethod in notBuildMethod) {
                WriteCommandAction.runWriteCommandAction(clientClass.project) {
                    val clientMethod = getClientMethodText(method, psiClass)
                    clientClass.add(clientMethod)
                }
            }
            // Imports are added after the methods, so the types used by new methods and
            // annotations resolve.
            addClientImport(clientClass)
        }

        /**
         * Only matched pairs reach here, and the mapping is built from appClass and appMethod, so
         * the path follows the same pattern as getClientMethodText.
         */
        private fun validateFeignMethod(appMethod: PsiMethod, feign: PsiMethod, appClass: PsiClass, feignClass: PsiClass) {
            WriteCommandAction.runWriteCommandAction(feignClass.project) {
                // The annotation is added only when absent, so repeated runs do not stack
                // mappings. The path uses the service name, e.g. "/OrderService/create/v1".
                if (!feign.hasAnnotation("org.springframework.web.bind.annotation.PostMapping")) {
                    feign.modifierList.addAnnotation("PostMapping(path = \"/${appClass.name}/${CommonUtil.getMethodCodeName(appMethod)}/v1\")")
                }
            }
        }

        private fun supplementClient(psiClass: PsiClass, createClass: PsiClass) {
            addClientImport(createClass)
            // Each addBefore inserts ahead of the current first child, so the RequestMapping added
            // second ends up above FeignClient.
            val (clientAnno, requestMapAnno) = createClientAnnotation(psiClass)
            createClass.modifierList?.addBefore(clientAnno, createClass.modifierList?.firstChild)
            createClass.modifierList?.addBefore(requestMapAnno, createClass.modifierList?.firstChild)
            createClientMethod(psiClass, createClass)
        }

        private fun createClientMethod(psiClass: PsiClass, createClass: PsiClass) {
            for (method: PsiMethod in psiClass.methods) {
                // Only methods carrying the BizWorks method annotation become client methods; the
                // others are left out of the interface.
                if (method.hasAnnotation(BizWorksAnnotation.METHOD.fqn)) {
                    val clientMethod = getClientMethodText(method, psiClass)
                    createClass.add(clientMethod)
                }
            }
        }

        private fun getClientMethodText(psiMethod: PsiMethod, psiClass: PsiClass): PsiMethod {
            // Only the return type text is needed for an interface method; the second value is
            // used for controller bodies.
            val (returnText, _) = MethodUtil.getReturnText(psiMethod)
            // The signature is parsed in the context of psiClass, so its types resolve as they do
            // in the service.
            val methodSignText = MethodUtil.getMethodSignText(psiClass, psiMethod, returnText, true)
            val createMethod =
                CommonUtil.getElementFactory(psiClass)
                    .createMethodFromText(methodSignText, psiClass)

            // New methods build the path from the service name, e.g. "/OrderService/create/v1".
            // Methods validated on an existing client use the service name as well.
            createMethod.modifierList.addAnnotation("PostMapping(path = \"/${psiClass.name}/${CommonUtil.getMethodCodeName(psiMethod)}/v1\")")
            return createMethod
        }

        /**
         * Adds fixed Spring, Feign, List and Response imports, then one import per DTO class in
         * CommonData.dtoMap.
         */
        private fun addClientImport(createClass: PsiClass) {
            // add import
            WriteCommandAction.runWriteCommandAction(createClass.project) {
                val importList = mutableListOf<String>()
                importList.add("java.util.List")
                importList.add("org.springframework.web.bind.annotation.RequestBody")
                importList.add("org.springframework.cloud.openfeign.FeignClient")
                importList.add("com.alibaba.bizworks.core.runtime.common.Response")
                importList.add("org.springframework.web.bind.annotation.RequestMapping")
                importList.add("org.springframework.web.bind.annotation.PostMapping")
                ImportUtil.addImport(createClass, importList)

                val dtoList = mutableListOf<String>()
                for ((_, value) in CommonData.dtoMap) {
                    // A DTO whose qualifiedName is null makes the !! throw and stops the remaining
                    // imports.
                    val qualifiedName = value.qualifiedName!!
                    dtoList.add(qualifiedName)
                }
                ImportUtil.addImport(createClass, dtoList)
            }
        }

        private fun createClientAnnotation(psiClass: PsiClass): Pair<PsiAnnotation, PsiAnnotation> {
            // For "OrderService" this gives @FeignClient(value = "OrderServiceI"), the same name
            // createClient gives the interface.
            val controllerAnnoText = "@FeignClient(value = \"${psiClass.name}I\")"
            val clientAnno = ActionUtil.getFactory(psiClass.project).createAnnotationFromText(controllerAnnoText, null)

            val controllerName = CommonUtil.getPsiClassModuleCode(psiClass, psiClass.getPackage())
            // The class-level path comes from the module code, so a method mapping such as
            // "/OrderService/create/v1" sits under "/<module code>".
            val requestMapText = "@RequestMapping(path = \"/${controllerName}\")"
            val requestMapAnno = ActionUtil.getFactory(psiClass.project).createAnnotationFromText(requestMapText, null)
            return Pair(clientAnno, requestMapAnno)
        }
    }
}
