/*
 * Turns an application service class into MdApplicationService metadata. Each method passing
 * methodFilter becomes an MdOperation, and methods with the RELATED annotation get extension point
 * references parsed from its "to" attribute. Every matched extension point method is also built
 * into an MdExtensionPoint and registered in the global scan context. After that, moreSubs looks
 * for an extension class and hands it to ScanService with the current context.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdContainable
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.ServiceExtScanHelper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.CodeMidMeta
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject
import com.intellij.openapi.components.service
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScopes

class ApplicationServiceScanConverter() :
    AbsServiceScanConverter<MdApplicationService>(MdApplicationService::class) {
    override fun convertMethods(context: ScanContext, meta: MdApplicationService) {
        // Operations and extension points come from the same pass over the context's PSI class.
        this.convertAppServiceMethodAndExtensionPoints(this.getClass(context), meta)
    }

    override fun moreSubs(context: ScanContext, meta: MdApplicationService) {
        // If no extension class is found, no extension scan happens.
        val clazz = ServiceExtScanHelper.tryFindExtClass(context) ?: return

        val project = RuntimeContext.needProject()
        val scanService = project.service<ScanService>()
        scanService.scanServiceExt(clazz, context)
    }

    /**
     * Replaces meta.operations with one operation per filtered method, in method order. It then
     * sets the service meta as owner of every operation, its inputs and its output.
     */
    private fun convertAppServiceMethodAndExtensionPoints(psiClass: PsiClass, meta: MdApplicationService) {
        val operations: MutableList<MdOperation> = ArrayList<MdOperation>()

        //加载非扩展点
        val psiMethods = psiClass.getMethods()
        val methods = psiMethods
            .filter { psiMethod -> this.methodFilter(psiMethod) }
        //加载所有扩展点
        for (psiMethod in methods) {
            // Only RELATED-annotated methods get extension point references. The !! below relies
            // on this check having found the annotation.
            val hasRelated: Boolean = this.methodFilterRelated(psiMethod)
            val operation = PsiMetaMapper.convertOperation(psiMethod)
            if (hasRelated) {
                val related: PsiAnnotation = psiMethod.getAnnotation(BizWorksAnnotation.RELATED.getFqn())!!
                operation.extensionPointRefs = getReferenceFromRelated(related, meta)
            }
            operations.add(operation)
        }
        meta.operations = operations


        //设置MdXxxxxx的owner
        val metaOperations = meta.operations
        // A null inputs list or a null output is skipped, so only the parts that exist get the
        // owner.
        if (metaOperations != null) {
            for (op in metaOperations) {
                op!!.owner = meta
                val inputs = op!!.inputs
                if (inputs != null) {
                    for (input in inputs) {
                        input.owner = meta
                    }
                }
                val output = op!!.output
                if (output == null) {
                    continue
                }
                output.owner = meta
            }
        }
    }

    //拼接related注解信息
    private fun getReferenceFromRelated(related: PsiAnnotation, meta: MdApplicationService?): MutableList<MdReference> {
        val mdReferenceList: MutableList<MdReference> = ArrayList<MdReference>()


        //切割to里面的包和方法
        val value = related.findAttributeValue("to")
        val extensionString = if (value == null) null else value.getText()
        // The attribute's source text is split on commas, and quotes, braces and spaces are
        // stripped. For example, {"a.b.Ext#check", "a.b.Ext2#run"} yields a.b.Ext#check and
        // a.b.Ext2#run, and splitting each on # gives a class name and a method name. A single
        // unbraced string works the same way.
        val extensions = if (extensionString == null) null else extensionString.split(",")
        if (extensions != null) {
            for (ex in extensions) {
                var extension = ex
                    .replace("\"", "")
                    .replace("{", "")
                    .replace("}", "")
                    .replace(" ", "")

                extension = extension.trim()
                val packageAndMethodName = extension.split("#")

                //获取类
                val extensionPsiClass =
                    JavaPsiFacade.getInstance(related.getProject()).findClass(
                        packageAndMethodName[0],
                        GlobalSearchScopes.projectProductionScope(related.getProject())
                    )


                //筛选方法
                if (extensionPsiClass != null) {
                    // Reaching here means the class name resolved in project production scope.
                    // Names that do not resolve add no reference.
                    val psiMethods = extensionPsiClass.getMethods()
                    for (method in psiMethods.filter { psiMethod -> this.methodFilter(psiMethod) }) {
                        // A method matches only if its name equals the part after # and it carries
                        // both the METHOD annotation and ExtensionPoint. An entry without # has no
                        // name to match and adds nothing.
                        if ((method.getName() == packageAndMethodName.getOrNull(1)
                                    && method.hasAnnotation(BizWorksAnnotation.METHOD.getFqn())
                                    && method.hasAnnotation("com.alibaba.bizworks.core.specification.pbc.ExtensionPoint"))
                        ) {
                            // 构造MdReference对象
                            mdReferenceList.add(
                                this.getMdReference(
                                    method,
                                    meta
                                )
                            )

                            // Registration happens once for each matching entry in "to".
                            this.setExtensionPointToContext(extensionPsiClass, meta, method)
                        }
                    }
                }
            }
        }

        return mdReferenceList
    }

    /**
     * The namespace is module namespace/domain/application-service kind code/service
     * name/extension-point kind code. With namespace ns, domain d and service Order, it reads
     * ns/d/<kind>/Order/<kind>. If the domain is null, it appears as the text null.
     */
    private fun getMdReference(psiMethod: PsiMethod?, meta: MdApplicationService?): MdReference {
        val mdReference = MdReference()
        val nameAndDesc = PsiMetaMapper.getNameAndDesc(
            psiMethod!!.getAnnotation(
                BizWorksAnnotation.METHOD.getFqn()
            )
        )
        val annotation: PsiAnnotation = psiMethod.getAnnotation("com.alibaba.bizworks.core.specification.pbc.ExtensionPoint")!!
        val domain: Any? = PsiMetaMapper.resolveAttributeValue(annotation, "domain")
        val namespace =
            meta!!.module!!.validNamespace + "/" + domain + "/" + MdKind.APPLICATION_SERVICE.code + "/" + meta.name + "/" + MdKind.EXTENSION_POINT.code
        mdReference.displayName = nameAndDesc.first
        mdReference.name = psiMethod.getName()
        mdReference.namespace = namespace
        return mdReference
    }

    /**
     * Builds an extension point from the method's METHOD annotation name and description, its
     * converted operation and the class's code information. The extension point is owned by the
     * service and placed in the service's module.
     */
    private fun setExtensionPointToContext(psiClass: PsiClass?, meta: MdApplicationService?, psiMethod: PsiMethod?) {
        val annotation: PsiAnnotation? = psiMethod!!.getAnnotation(
            BizWorksAnnotation.METHOD.getFqn()
        )
        val displayNameAndDesc = PsiMetaMapper.getNameAndDesc(annotation)
        val mdExtensionPoint = MdExtensionPoint()
        mdExtensionPoint.name = psiMethod.getName()
        mdExtensionPoint.displayName = displayNameAndDesc.first
        mdExtensionPoint.description = displayNameAndDesc.second
        val operation = PsiMetaMapper.convertMethod(psiMethod)
        mdExtensionPoint.operation = operation
        mdExtensionPoint.owner = meta as MdContainable
        mdExtensionPoint.module = meta!!.module
        val codeInfoSpec = PsiMetaMapper.toCodeInfoSpec(psiClass)
        mdExtensionPoint.codeInformation = CodeInformation(codeInfoSpec)

        //注册到全局
        val codeMidMeta = CodeMidMeta(psiClass!!.getQualifiedName()!!, psiClass)
        codeMidMeta.metaRef = mdExtensionPoint
        val globalScanContext = ScanContext.globalScanContext()
        globalScanContext.register(codeMidMeta)
        globalScanContext.bind(mdExtensionPoint)
        globalScanContext.finish(codeMidMeta)
    }

    private fun methodFilterRelated(psiMethod: PsiMethod?): Boolean {
        return psiMethod!!.hasAnnotation(BizWorksAnnotation.RELATED.getFqn())
    }

    companion object {
        private const val CLIENT_FLAG = "client"
        private const val CONTROLLER_FLAG = "controller"
        private const val PACKAGE_SEPARATOR = "."
        private const val APP = ".app."
        private const val CLIENT = ".client."
        private const val APP_API = "app.api"
        private const val ENTRY_SERVICE = "entry.service"
        private const val ENTRY_CONTROLLER_CLASS_SUFFIX = "Controller"
        private const val CLIENT_API_INTERFACE_SUFFIX = "I"
        private const val CLIENT_API_INTERFACE_SUFFIX_API = "API"
        private const val CLIENT_API_INTERFACE_SUFFIX_API_2 = "Api"
    }
}
