/*
 * Generates or updates a Spring REST controller that delegates to a BizWorks service class.
 * generateController looks for an existing controller. createController builds
 * "<Service>Controller" with a @RestController annotation. The new class implements the client
 * interface held in CommonData.clientClass, with an autowired field of the service type and one
 * method per annotated service method. checkController appends only the annotated methods that
 * have no match. Client generation has to run before creation, because supplementController
 * dereferences CommonData.clientClass with !!.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.generate

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.domain.codescan.ServiceExtScanHelper
import com.alibaba.bizworks.ide.plugin.utils.psi.getPackage
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiMethod

@Deprecated("替换为 generator 实现")
class GenerateControllerUtil {
    companion object {
        fun generateController(psiClass: PsiClass) {
            // The search uses the service's package and simple name; psiClass.name!! throws for a
            // class without a name.
            val controller: PsiClass? = ServiceExtScanHelper.findController(psiClass, psiClass.getPackage(), psiClass.name!!)
            if (controller == null) {
                createController(psiClass)
            } else {
                checkController(psiClass, controller)
            }
        }

        fun createController(psiClass: PsiClass) {
            val pkgDirectory = CommonUtil.getControllerPkg(psiClass)
            val javaDir = JavaDirectoryService.getInstance()
            val createClass: PsiClass =
                javaDir.createClass(pkgDirectory!!, "${psiClass.name}Controller")
            WriteCommandAction.runWriteCommandAction(psiClass.project) { supplementController(psiClass, createClass) }
        }

        fun checkController(psiClass: PsiClass, controller: PsiClass) {
            val methodList = mutableListOf<PsiMethod>()
            for (appMethod: PsiMethod in psiClass.methods) {
                // Each service method is matched against all controller methods, and matched ones
                // are set aside so they are not generated twice.
                val controllerMethod = CommonUtil.getMatchedMethod(psiClass, appMethod, controller.methods, true)
                if (controllerMethod != null) {
                    methodList.add(appMethod)
                }
            }
            // Unlike the client check, every service method is kept here, and the annotation
            // filter is applied inside the loop below.
            val notBuildMethod = psiClass.methods.toMutableList()
            notBuildMethod.removeAll(methodList.toSet())

            // Every unmatched service method that carries the method annotation is appended, each
            // in its own write command.
            for (method: PsiMethod in notBuildMethod) {
                if (!method.hasAnnotation(BizWorksAnnotation.METHOD.fqn)) continue
                WriteCommandAction.runWriteCommandAction(psiClass.project) {
                    val controllerMethod = getControllerMethodText(method, psiClass)
                    controller.add(controllerMethod)
                }
            }
            // Imports are added last, so the types used by newly appended methods resolve.
            WriteCommandAction.runWriteCommandAction(psiClass.project) {
                addControllerImport(psiClass, controller)
            }
        }

        private fun supplementController(psiClass: PsiClass, createClass: PsiClass) {
            val controllerAnno = createControllerAnnotation(psiClass)
            // Inserting before the first modifier places the annotation above any existing
            // modifiers of the class.
            createClass.modifierList?.addBefore(controllerAnno, createClass.modifierList?.firstChild)
            addControllerImport(psiClass, createClass)

            val factory = CommonUtil.getElementFactory(psiClass)
            // The controller implements the client interface recorded by GenerateClientUtil; if
            // that has not run, CommonData.clientClass is null and this throws.
            val serviceRef = factory.createClassReferenceElement(CommonData.clientClass!!)
            createClass.implementsList?.add(serviceRef)

            val controllerField = createControllerField(createClass, psiClass)
            createClass.add(controllerField)
            // Methods are added after the field, so their bodies can refer to the injected
            // service.
            createControllerMethod(psiClass, createClass)
        }

        private fun createControllerMethod(psiClass: PsiClass, createClass: PsiClass) {
            for (method: PsiMethod in psiClass.methods) {
                if (method.hasAnnotation(BizWorksAnnotation.METHOD.fqn)) {
                    val controllerMethod = getControllerMethodText(method, psiClass)
                    createClass.add(controllerMethod)
                }
            }
        }

        private fun getControllerMethodText(psiMethod: PsiMethod, psiClass: PsiClass): PsiMethod {
            // returnValue is passed both to the body builder and to the final return, so the body
            // and the return refer to the same name.
            val (returnText, returnValue) = MethodUtil.getReturnText(psiMethod)
            val methodSignText = MethodUtil.getMethodSignText(psiClass, psiMethod, returnText, false)
            val methodText = MethodUtil.getMethodBodyText(returnValue, psiMethod, psiClass)

            // This text also supplies the method's closing brace, so the signature and body pieces
            // leave the method open.
            val returnMethodText = "return Response.buildSuccess(${returnValue}); }"// 是否需要判断是否是 PageResponse
            val text = "$methodSignText$methodText$returnMethodText"
            val controllerAddMethod = CommonUtil.getElementFactory(psiClass).createMethodFromText(text, psiClass)
            // Override::class.java.name yields "java.lang.Override"; it marks the method as
            // implementing the client interface the controller declares.
            controllerAddMethod.modifierList.addAnnotation("${Override::class.java.name}")
            return controllerAddMethod
        }

        private fun createControllerField(createClass: PsiClass, psiClass: PsiClass): PsiField {
            val factory = CommonUtil.getElementFactory(psiClass)
            // With service "OrderService" the text is "private OrderService <name>;", where the
            // field name comes from CommonUtil.lowerCaseFirstOne.
            val controllerFieldText =
                "private ${psiClass.name} ${CommonUtil.lowerCaseFirstOne(psiClass.name!!)};"
            val controllerField = factory.createFieldFromText(controllerFieldText, createClass)
            // Autowired is given by its simple name, so it depends on the import that
            // addControllerImport adds.
            controllerField.modifierList?.addAnnotation("Autowired")
            return controllerField
        }

        private fun createControllerAnnotation(psiClass: PsiClass): PsiAnnotation {
            val factory = CommonUtil.getElementFactory(psiClass)
            // For "OrderService" the bean name is "OrderServiceCON", which differs from the class
            // name "OrderServiceController".
            val controllerAnnoText = "@RestController(\"${psiClass.name}CON\")"
            return factory.createAnnotationFromText(controllerAnnoText, null)
        }

        private fun addControllerImport(psiClass: PsiClass, createClass: PsiClass) {
            WriteCommandAction.runWriteCommandAction(createClass.project) {
                val importList = mutableListOf<String>()
                importList.add("java.util.List")
                importList.add("java.lang.Override")
                importList.add("org.springframework.web.bind.annotation.RequestBody")
                importList.add("org.springframework.beans.factory.annotation.Autowired")
                importList.add("com.alibaba.bizworks.core.runtime.common.Response")
                importList.add("org.springframework.web.bind.annotation.RestController")
                ImportUtil.addImport(createClass, importList)

                // The service class import goes straight into the file's import list, only for
                // Java files, so the field type resolves.
                if (createClass.containingFile is PsiJavaFile) {
                    val importListFile = (createClass.containingFile as PsiJavaFile).importList
                    val factory = CommonUtil.getElementFactory(createClass)
                    importListFile!!.add(factory.createImportStatement(psiClass))
                }

                val dtoList = mutableListOf<String>()
                for ((_, value) in CommonData.dtoMap) {
                    // A DTO whose qualifiedName is null makes the !! throw, and the DTO imports
                    // are then skipped.
                    val qualifiedName = value.qualifiedName!!
                    dtoList.add(qualifiedName)
                }
                ImportUtil.addImport(createClass, dtoList)
            }
        }
    }
}
