/*
 * Finds, for a scanned service class, the class that carries its REST request mappings, and turns
 * mapped methods into extension metadata. tryFindExtClass checks the class itself first, then a
 * client interface, then a controller, each located by rewriting the package and class name.
 * appServiceMethodExt and serviceMethodExt pair a mapped method with an ApiRestExt. getApiRestExt
 * builds that from the mapping annotation's path, HTTP method, headers and params, plus a body and
 * a response. getApiRestExt reads the module from ScanContext.current(), so it must run while a
 * scan context is set. checkApiRule wraps a method's output in a Response type when the module's
 * API rule is v1.0.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.MdType
import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestBody
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestExt
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestHeader
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestQuery
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestRequest
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestResponse
import com.alibaba.bizworks.ads.meta.lang.api.AppServiceMethodExt
import com.alibaba.bizworks.ads.meta.lang.api.ServiceMethodExt
import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ide.common.utils.guessName
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.resolveAttributeValueTyped
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.resolveFirstAttributeValueTyped
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.utils.psi.getPackage
import com.alibaba.bizworks.ide.plugin.utils.psi.qualifiedName
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.GlobalSearchScopes

object ServiceExtScanHelper {
    private const val CLIENT_FLAG = "client"
    private const val CONTROLLER_FLAG = "controller"
    private const val PACKAGE_SEPARATOR = "."
    /**
     * Package fragments used to derive sibling package names. String.replace swaps every
     * occurrence, not just the first, so a package containing a fragment twice is rewritten in
     * both places.
     */
    private const val APP = ".app."
    private const val CLIENT = ".client."
    private const val APP_API = "app.api"
    private const val ENTRY_SERVICE = "entry.service"
    private const val SERVICE = "service"
    private const val ENTRY = ".entry."
    private const val ENTRY_CONTROLLER_CLASS_SUFFIX = "Controller"
    private const val CLIENT_API_INTERFACE_SUFFIX = "I"
    private const val CLIENT_API_INTERFACE_SUFFIX_API = "API"
    private const val CLIENT_API_INTERFACE_SUFFIX_API_2 = "Api"

    /**
     * Returns the first candidate that has a request-mapping method, or null if none has one. The
     * order is the class itself, then the client interface, then the controller. A client that
     * exists but has no mappings does not stop the controller search. The class name is asserted
     * non-null, so an anonymous class would throw here.
     */
    fun tryFindExtClass(context: ScanContext): PsiClass? {
        val psiClass = ScanHelper.needClass(context)
        val isSelfExt = checkMayBeExt(psiClass)
        if (isSelfExt) {
            return psiClass
        }

        val pkg = psiClass.getPackage()
        val name = psiClass.name!!
        // check client
        val feignClientClass = findFeignClient(psiClass, pkg, name)
        if (feignClientClass != null) {
            if (checkMayBeExt(feignClientClass)) {
                return feignClientClass
            }
        }

        // check controller
        val controllerClass = findController(psiClass, pkg, name)
        if (controllerClass != null) {
            if (checkMayBeExt(controllerClass)) {
                return controllerClass
            }
        }

        return null
    }

    private fun checkMayBeExt(psiClass: PsiClass): Boolean {
        return PsiMetaMapper.hasRequestMappingMethod(psiClass)
    }

    /**
     * Rewrites ".app." to ".client." and tries the suffixes I, API and Api in that order,
     * searching only project production sources. For example, package com.x.app.order and name
     * Order try com.x.client.order.OrderI, then OrderAPI, then OrderApi. A package without ".app."
     * (including one ending in ".app") is left as is, so the search runs in the same package.
     */
    fun findFeignClient(psiClass: PsiClass, pkg: String, name: String): PsiClass? {
        val newPkg = pkg.replace(APP, CLIENT)
        val fqnWithI = "$newPkg$PACKAGE_SEPARATOR$name$CLIENT_API_INTERFACE_SUFFIX"
        val fqnWithAPI = "$newPkg$PACKAGE_SEPARATOR$name$CLIENT_API_INTERFACE_SUFFIX_API"
        val fqnWithApi = "$newPkg$PACKAGE_SEPARATOR$name$CLIENT_API_INTERFACE_SUFFIX_API_2"
        val project = psiClass.project
        val psiFacade = JavaPsiFacade.getInstance(project)
        val productionScope = GlobalSearchScopes.projectProductionScope(project)
        var pc = psiFacade.findClass(fqnWithI, productionScope)
        if (pc == null) {
            pc = psiFacade.findClass(fqnWithAPI, productionScope)
            if (pc == null) {
                pc = psiFacade.findClass(fqnWithApi, productionScope)
            }
        }
        return pc
    }

    /**
     * Three candidates are built, but they are looked up in a different order from how they are
     * built: the app.api to entry.service rewrite first, then service to controller, then .app. to
     * .entry. For package com.x.app.api and name Order, that is
     * com.x.entry.service.OrderController, then com.x.app.api.OrderController (no "service" to
     * replace), then com.x.entry.api.OrderController.
     */
    fun findController(psiClass: PsiClass, pkg: String, name: String): PsiClass? {
        val newPkgWithOneModule = pkg.replace(APP, ENTRY)
        val fqnWithOne = "$newPkgWithOneModule$PACKAGE_SEPARATOR$name$ENTRY_CONTROLLER_CLASS_SUFFIX"

        val newPkg = pkg.replace(APP_API, ENTRY_SERVICE)
        val fqn = "$newPkg$PACKAGE_SEPARATOR$name$ENTRY_CONTROLLER_CLASS_SUFFIX"

        val newPkgWithC = pkg.replace(SERVICE, CONTROLLER_FLAG)
        val fqnWithC = "$newPkgWithC$PACKAGE_SEPARATOR$name$ENTRY_CONTROLLER_CLASS_SUFFIX"

        val project = psiClass.project
        val psiFacade = JavaPsiFacade.getInstance(project)
        val productionScope = GlobalSearchScopes.projectProductionScope(project)
        var pc = psiFacade.findClass(fqn, productionScope)
        if (pc == null) {
            pc = psiFacade.findClass(fqnWithC, productionScope)
            if (pc == null) {
                pc = psiFacade.findClass(fqnWithOne, productionScope)
            }
        }
        return pc
    }

    /**
     * Methods rejected by methodFilter, or with no matching annotated method in parent, are
     * dropped, so the result can be shorter than psiMethods.
     */
    fun getAppServiceMethodExtList(
        psiMethods: Array<PsiMethod>,
        methodFilter: (PsiMethod) -> Boolean,
        parent: PsiClass
    ): List<AppServiceMethodExt> {
        return psiMethods.filter { methodFilter(it) }.mapNotNull {
            appServiceMethodExt(it, parent)
        }
    }

    /**
     * The metadata method comes from the annotated match in parent, while the REST data comes from
     * psiMethod itself, which holds the mapping annotation. Returns null when there is no match.
     */
    fun appServiceMethodExt(psiMethod: PsiMethod, parent: PsiClass): AppServiceMethodExt? {
        val existMethod = checkMethodExist(psiMethod, parent) ?: return null;
        val mdMethod = PsiMetaMapper.convertMethod(existMethod)
        val apiRestExt = getApiRestExt(psiMethod, mdMethod)
        val methodExt = AppServiceMethodExt()
        methodExt.method = mdMethod
        methodExt.apiRestExtDTO = apiRestExt
        return methodExt
    }

    /**
     * Candidates must carry the BizWorks method annotation and have the same name, and the first
     * match wins. It matches either on identical parameter types in order, or when psiMethod takes
     * one class-typed parameter whose field types, in order, equal the candidate's parameters. For
     * example, create(String, Long) matches create(Cmd) where Cmd's non-static fields, inherited
     * ones too, are String name and Long id.
     */
    fun checkMethodExist(psiMethod: PsiMethod, parentClass: PsiClass): PsiMethod? {
        val methods = parentClass.methods
            .filter { it.hasAnnotation(BizWorksAnnotation.METHOD.fqn) && it.name == psiMethod.name }
        val params = psiMethod.parameterList.parameters
        val paramSize = params.size
        methods.forEach { method ->
            val appMethodParams = method.parameterList.parameters
            // List equality compares the parameter types pairwise in order, so methods that both
            // take no parameters also match here.
            if (appMethodParams.getParameterTypes() == params.getParameterTypes()) {
                return method;
            }

            // a single parameter object may carry the other method's parameters as its fields
            if (appMethodParams.isNotEmpty() && appMethodParams.size > 1) {
                val appParamsType = appMethodParams.map { it.type }
                if (paramSize == 1) {
                    // Expands the single parameter into its class's non-static field types, in
                    // declaration order including inherited fields, for comparison with the
                    // candidate's parameter list.
                    val paramTypes = params[0].getParameterTypes()
                    if (appParamsType == paramTypes) {
                        return method;
                    }
                }
            }
        }

        return null;
    }

    /**
     * A null array yields null rather than an empty list.
     */
    private fun Array<PsiParameter>?.getParameterTypes(): List<PsiType>? {
        return this?.map { it.type }
    }

    /**
     * A non-class type compares as a one-element list, as does a class type that does not resolve
     * in allScope.
     */
    private fun PsiParameter.getParameterTypes(): List<PsiType> {
        if (type !is PsiClassType) {
            return listOf(type)
        }
        val psiFacade = JavaPsiFacade.getInstance(this.project)
        // The raw type is used, so generic arguments are ignored when finding the class. Library
        // classes are found too, because allScope is searched.
        val paramClass = psiFacade.findClass((this.type as PsiClassType).rawType().canonicalText, GlobalSearchScope.allScope(this.project))
            ?: return listOf(type)
        return paramClass.allFields.filter { !it.hasModifierProperty(PsiModifier.STATIC) }.map { it.type }
    }

    private fun isObjectParameter(psiParameter: PsiParameter): Boolean {
        val psiType = psiParameter.type
        return psiType.isAssignableFrom(
            PsiType.getJavaLangObject(
                psiParameter.manager,
                psiParameter.resolveScope
            )
        )
    }

    /**
     * operation serves both as the source of the REST data and as the source of service linkage. A
     * missing serviceOperation or serviceRef still yields an appService reference, with all of its
     * fields null.
     */
    fun serviceMethodExt(it: PsiMethod, operation: MdBusinessOperation): ServiceMethodExt {
        val mdOperation = PsiMetaMapper.convertOperation(it);
        val apiRestExt = getApiRestExt(it, operation);
        val methodExt = ServiceMethodExt();
        methodExt.method = mdOperation;
        methodExt.apiRestExtDTO = apiRestExt;

        val serviceOperation = operation.serviceOperation
        val serviceRef = serviceOperation?.serviceRef

        methodExt.appService = MdReference(
            serviceRef?.name,
            serviceRef?.displayName,
            serviceRef?.namespace
        )
        methodExt.domainCode = serviceOperation?.domainCode
        methodExt.bindMethod = serviceOperation?.bindingOperation
        return methodExt
    }

    fun getApiRestExt(psiMethod: PsiMethod, mdMethod: MdMethod): ApiRestExt {
        val mappingAnno = PsiMetaMapper.needRequestMappingAnno(psiMethod)
        val apiRestExt = ApiRestExt()
        apiRestExt.path = getMappingPath(mappingAnno)
        apiRestExt.method = getMappingMethod(mappingAnno)
        apiRestExt.name = mdMethod.name
        apiRestExt.version = "v1"
        // Throws if no scan context is active, because the module version and reversion id come
        // from the current scan.
        val scanContext = ScanContext.current()!!
        val module = ScanHelper.getModule(scanContext)
        apiRestExt.refModuleVersion = module.version
        apiRestExt.refModuleReversionId = module.reversionId
        apiRestExt.apiRestRequest = getApiRestRequest(psiMethod, mappingAnno)
        apiRestExt.apiRestResponse = getApiRestResponse(psiMethod)
        return apiRestExt
    }

    /**
     * For mappings other than RequestMapping, the method is the annotation's simple name minus
     * "Mapping", lowercased; for example, GetMapping gives "get". For RequestMapping, it reads the
     * declared method attribute and falls back to POST when the attribute is absent.
     */
    fun getMappingMethod(mappingAnno: PsiAnnotation): String? {
        val qualifiedName = mappingAnno.qualifiedName!!
        val name = guessName(qualifiedName).removeSuffix("Mapping")
        return if (name.contains("Request")) {
            val findAttributeValue = mappingAnno.findDeclaredAttributeValue("method")
            val guessName = guessName(findAttributeValue?.text ?: "POST")
            return guessName.lowercase()
        } else {
            name.lowercase()
        }
    }

    /**
     * value takes precedence only when it is non-blank. Otherwise path is used, and an empty
     * string is returned when neither attribute is present or there is no annotation.
     */
    fun getMappingPath(mappingAnno: PsiAnnotation?): String {
        if (mappingAnno == null) {
            return ""
        }

        val value = mappingAnno.resolveFirstAttributeValueTyped<String>("value")?.takeIf { it.isNotBlank() }
        return if (value != null) {
            value
        } else {
            mappingAnno.resolveFirstAttributeValueTyped<String>("path") ?: ""
        }
    }

    fun getApiRestRequest(psiMethod: PsiMethod, mappingAnno: PsiAnnotation): ApiRestRequest {
        val apiRestRequest = ApiRestRequest()
        apiRestRequest.apiRestHeaderList = getApiRestHeaders(mappingAnno)
        apiRestRequest.apiRestQueryList = getApiRestQueries(mappingAnno)
        apiRestRequest.apiRestBody = getApiRestBody(psiMethod)
        return apiRestRequest
    }

    /**
     * Null for a method with no return type (a constructor) or a void return. Otherwise the
     * response is always treated as JSON and named from the return type's qualified name.
     */
    fun getApiRestResponse(psiMethod: PsiMethod): ApiRestResponse? {
        val psiType = psiMethod.returnType
        if (psiType == null) {
            return null
        }
        if (PsiType.VOID == psiType) {
            return null
        }

        val response = ApiRestResponse()
        response.name = guessName(psiType.qualifiedName())
        response.contentType = "application/json"
        return response
    }

    /**
     * The body is named after the Java method and is always marked JSON, whatever the method's
     * parameters are.
     */
    fun getApiRestBody(psiMethod: PsiMethod): ApiRestBody {
        val apiRestBody = ApiRestBody()
        apiRestBody.name = psiMethod.name
        apiRestBody.contentType = "application/json"
        return apiRestBody
    }

    /**
     * Each entry of the annotation's headers attribute becomes a required header keyed by the raw
     * entry text. A missing attribute gives an empty list.
     */
    fun getApiRestHeaders(mappingAnno: PsiAnnotation): List<ApiRestHeader> {
        val headers = mappingAnno.resolveAttributeValueTyped<List<String>>("headers")
            ?: return emptyList()

        val restHeaderList = headers.map {
            val header = ApiRestHeader()
            header.key = it
            header.isRequired = true
            header
        }

        return restHeaderList
    }

    /**
     * The params attribute is handled the same way as headers: each entry becomes a required query
     * keyed by its raw text.
     */
    fun getApiRestQueries(mappingAnno: PsiAnnotation): List<ApiRestQuery> {
        val params = mappingAnno.resolveAttributeValueTyped<List<String>>("params")
            ?: return emptyList()

        return params.map {
            val query = ApiRestQuery()
            query.key = it
            query.isRequired = true
            query
        }
    }

    /**
     * A module that is null or has any other apiRule leaves mdMethod unchanged. Only "v1.0"
     * replaces the output, and it writes the result back to mdMethod.
     */
    fun checkApiRule(mdMethod: MdMethod, parent: MdApplicationService) {
        val module = parent.module;
        val apiRule = module?.apiRule
        var output = mdMethod.output

        if (apiRule == "v0.9") {
            // do nothing
        }
        if (apiRule == "v1.0") {
            // With no output, the method is given a Response<Void> structure object referenced as
            // ResponseVoid under the application's namespace prefix plus "/structure-object".
            if (output == null) {
                val mdOutput = MdOutput()
                val mdTypeInfo = MdTypeInfo()
                mdTypeInfo.type = MdType.STRUCTURE_OBJECT
                mdTypeInfo.presentableText = "Response<Void>"
                mdTypeInfo.primitive = false
                mdTypeInfo.collectable = false

                val reference = MdReference()
                reference.name = "ResponseVoid"
                reference.displayName = "ResponseVoid"
                reference.namespace = parent.namespacePrefix + "/structure-object"

                mdTypeInfo.objectName = reference
                mdOutput.typeInfo = mdTypeInfo
                mdOutput.name = "Response<Void>"
                mdOutput.displayName = "Response<Void>"
                mdOutput.description = "Response<Void>"
                output = mdOutput
            } else {
                // An existing output is wrapped using its presentable text. For example, OrderDTO
                // becomes Response<OrderDTO>, with reference name ResponseOrderDTO. The existing
                // output must have typeInfo, or the non-null assertions throw.
                val mdOutput = MdOutput()
                val mdTypeInfo = MdTypeInfo()
                mdTypeInfo.type = MdType.STRUCTURE_OBJECT
                mdTypeInfo.presentableText = "Response<${output.typeInfo!!.presentableText}>"
                mdTypeInfo.primitive = false
                mdTypeInfo.collectable = false

                val reference = MdReference()
                reference.name = "Response${output.typeInfo!!.presentableText}"
                reference.displayName = "Response${output.typeInfo!!.presentableText}"
                reference.namespace = parent.namespacePrefix + "/structure-object"

                mdTypeInfo.objectName = reference
                mdOutput.typeInfo = mdTypeInfo
                mdOutput.name = "Response<${output.typeInfo!!.presentableText}>"
                mdOutput.displayName = "Response<${output.typeInfo!!.presentableText}>"
                mdOutput.description = "Response<${output.typeInfo!!.presentableText}>"

                output = mdOutput
            }
            mdMethod.output = output
        }
    }

}
