/*
 * Builds API documentation models from a Spring web controller class by walking its PSI tree.
 * parse and doParse check the class, and parseClass creates an ApiClass bound to the scan context
 * with the class-level paths and HTTP methods. processMethods then turns each mapped method into
 * an ApiMethod inside a MethodContext. There, doProcessMethodSelf merges the class and method
 * mappings, processMethodParams places each parameter by its Spring annotation, and
 * processMethodReturn builds one default response. The order matters: ApiScanContext.classContext
 * must already be set, bindToContext runs before context.apiClass is read, and a method's HTTP
 * methods are set before its parameters are classified.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.parser

import com.alibaba.bizworks.ide.common.utils.firstOrNull
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import com.alibaba.bizworks.ide.common.utils.isNotNullOrEmpty
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ApiScanContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ClassContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.MethodContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ParamContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.runInParseContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Api
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiClass
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiDataType
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiMethod
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiParam
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiParamIn
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.BodyType
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpAuthPolicy
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Paths
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Response
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Responses
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.toRef
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpConsts
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpStatusCode
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.spring.getHttpMethods
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.spring.getHttpPaths
import com.alibaba.bizworks.ide.plugin.utils.psi.DocRender
import com.alibaba.bizworks.ide.plugin.utils.psi.DocUtils
import com.alibaba.bizworks.ide.plugin.utils.psi.JvmClassUtils
import com.alibaba.bizworks.ide.plugin.utils.psi.PsiConstEnumUtils
import com.alibaba.bizworks.ide.plugin.utils.psi.isSuperMethod
import com.alibaba.bizworks.ide.plugin.utils.psi.findAnnMap
import com.alibaba.bizworks.ide.plugin.utils.psi.firstAnnoAttrAsString
import com.alibaba.bizworks.ide.plugin.domain.apiscan.parser.toApiNameAndDesc
import com.alibaba.bizworks.ide.plugin.domain.apiscan.parser.toApiTypeInfo
import com.intellij.openapi.components.Service
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiType

/**
 * Registered as an IntelliJ platform service; it has no fields, so all per-scan state lives in
 * ApiScanContext and the model objects it fills.
 */
@Service
class SpringWebClassApiParser : ClassApiParser {


    /**
     * 解析 spring web class api
     */
    override fun parse(cls: PsiClass, apiHandler: (Api) -> Unit): ApiFolder? {
        // PSI gives anonymous classes a null name, so they produce no folder.
        if (null == cls.name) return null
        return doParse(cls, apiHandler)
    }

    /**
     * 解析 spring web rest api class
     */
    private fun doParse(cls: PsiClass, apiHandler: (Api) -> Unit): ApiFolder? {
        if (!ApiParseUtils.hasApi(cls)) {
            return null
        }
        if (ApiParseUtils.shouldIgnore(cls)) {
            return null
        }

        // Throws unless a class context is already active, so this must run inside a class-level
        // parse context.
        val context = ApiScanContext.classContext!!
        // 解析 class
        val apiClass = parseClass(cls)
        // Runs after parseClass because processMethods reads context.apiClass with a non-null
        // assertion.
        processMethods(context)
        // The folder is built only after every ApiMethod has been added to the ApiClass.
        val rs = apiClass.genApiFolderAndApis()
        registerApiFolders(rs)
        return rs
    }

    /**
     * 处理 methods
     */
    private fun processMethods(context: ClassContext = ApiScanContext.classContext!!) {
        // Kept in step with processedMethodNames; the name list is a cheap first check before the
        // slower PSI comparisons in checkNotOverride.
        val processedMethods = mutableListOf<PsiMethod>()
        val processedMethodNames = mutableListOf<String>()

        val cls = context.element
        val apiClass = context.apiClass!!
        // allMethods also yields inherited methods, so an overridden method and the method it
        // overrides can both reach this pipeline.
        cls.allMethods.asSequence()
            // 跳过标记为忽略的方法
            .filterNot { ApiParseUtils.shouldIgnore(it) }
            .filter { isApi(it) }
            // 覆盖的方法只保留一个
            .filter { checkNotOverride(processedMethods, processedMethodNames, it) }
            .forEach {
                // Recorded before parsing, so any later candidate with the same name is compared
                // against this one.
                processedMethods.add(it)
                processedMethodNames.add(it.name)
                val apiMethod = parseMethod(it)
                apiClass.addApiMethod(apiMethod)

                // Each parsed method is registered on the scan context as well as added to its
                // ApiClass.
                val apiScanContext = ApiScanContext.need()
                apiScanContext.registerApiMethod(apiMethod)
            }
    }

    /**
     * A method with a name not seen before always passes. The same PsiMethod seen a second time is
     * rejected. A different method with a seen name, such as an overload or an override, passes
     * only if isSuperMethod is false for every processed method.
     */
    private fun checkNotOverride(
        processedMethods: List<PsiMethod>,
        processedMethodNames: List<String>,
        psiMethod: PsiMethod
    ): Boolean {

        val methodName = psiMethod.name
        if (!processedMethodNames.contains(methodName)) {
            return true
        }

        // 已处理过的方法不再重复处理
        if (processedMethods.contains(psiMethod)) {
            return false
        }

        // 与已处理方法存在覆盖关系时忽略
        return processedMethods.none { superMethod -> superMethod.isSuperMethod(psiMethod) }
    }

    /**
     * The folder may be null here and is passed to the context as is.
     */
    private fun registerApiFolders(apiFolder: ApiFolder?) {
        val apiScanContext = ApiScanContext.need()
        apiScanContext.registerApiFolder(apiFolder)
    }

    private fun parseClass(cls: PsiClass): ApiClass {
        // The class must have a qualified name, or this assertion throws.
        val fqn = cls.qualifiedName!!

        log.trace { "API 扫描，processClass: $fqn " }

        val apiClass = ApiClass()
        // Bound first so that context lookups made while this class is parsed find this ApiClass.
        apiClass.bindToContext()
        apiClass.codeFqn = fqn
        apiClass.codeName = cls.name
        handleNameAndDesc(cls, apiClass)

        // 填充HTTP 信息
        val requestMapping = ApiParseUtils.resolveRequestMappingWithSupers(cls)
        // These class-level paths and methods become the prefix and the fallback for every method
        // in doProcessMethodSelf.
        apiClass.paths = requestMapping.getHttpPaths()
        apiClass.methods = requestMapping.getHttpMethods()

        return apiClass
    }

    private fun parseMethod(
        method: PsiMethod,
        context: ClassContext = ApiScanContext.classContext!!
    ): ApiMethod {
        // The lambda's value, the filled ApiMethod, is what runInParseContext returns; it receives
        // the new MethodContext as its argument.
        val result = runInParseContext(MethodContext(context, method)) {
            val className = context.elementName
            val methodName = method.name

            log.trace { "API 扫描，processMethod: $className#$methodName" }

            val apiMethod = ApiMethod()

            // Must be set before doProcessMethodSelf and the parameter step, which read
            // methodContext.apiMethod.
            it.apiMethod = apiMethod
            // 填充代码信息
            apiMethod.codeName = methodName
            apiMethod.codeElementRef = method.toRef()

            // 处理方法自身 path methods desc 等
            doProcessMethodSelf(it)

            // 处理方法参数
            val apiParams = processMethodParams(it)
            apiMethod.setParams(apiParams)

            // 处理方法返回值
            val response = processMethodReturn(it)
            apiMethod.responses = response
            apiMethod
        }
        return result
    }


    /**
     * PSI gives constructors a null return type, so they get an empty Responses. Other methods,
     * void ones included, get exactly one default response.
     */
    internal fun processMethodReturn(methodContext: MethodContext): Responses {
        val psiMethod = methodContext.element
        val apiMethod = methodContext.apiMethod
        val responses = Responses()
        val returnType = psiMethod.returnType ?: return responses

        val response = Response()
        responses.responses = mutableListOf(response)

        val apiTypeInfo = returnType.toApiTypeInfo()
        response.default = true
        response.typeInfo = apiTypeInfo
        // response 节点补 httpStatusCode
        response.httpStatusCode = HttpStatusCode.SUCCESS

        // The @return doc text is split into the response's display name and description.
        val doc = DocUtils.findDocByTag(psiMethod, "return")
        val pair = doc.toApiNameAndDesc()
        response.displayName = pair.first
        response.desc = pair.second

        return responses
    }


    internal fun processMethodParams(methodContext: MethodContext): List<ApiParam> {
        val method = methodContext.element
        val apiMethod = methodContext.apiMethod

        val parameters = method.parameterList.parameters.filterNotNull()
        val rs = mutableListOf<ApiParam>()
        if (parameters.isNotEmpty()) {
            // Read once per method; null when the method has no @param tags, and
            // getUltimateComment then returns an empty string.
            val comment = extractParamComment(method)

            // method param
            for (param in parameters) {
                if (shouldIgnore(param)) {
                    continue
                }
                val type = param.type
                if (shouldIgnoreParamType(type)) {
                    continue
                }

                val paramContext = ParamContext(methodContext, param)
                val apiParam = ApiScanContext.runInParseContext(paramContext) {
                    // Looks up the @param text by the parameter's element name, merged with any
                    // resolved option list.
                    val paramComment = getUltimateComment(comment, paramContext.elementName)
                    return@runInParseContext processMethodParam(param, methodContext, paramComment)
                }
                rs.add(apiParam)
            }
        }

        // 表单文件上传
        if (apiMethod.bodyHasFile) {
            apiMethod.bodyType = BodyType.FORM_DATA
        }
        return rs.toList()
    }

    /**
     * Example: comment {"status": "order status", "status@options": [{value: 1, desc: "new"},
     * {value: 2}]} and field "status" give "order status\n1 :new\n2". With a blank description
     * only the option lines are returned. A missing entry gives an empty string.
     */
    fun getUltimateComment(comment: Map<*, *>?, field: Any?): String {
        if (comment == null || field == null) return ""

        val desc = comment[field] as? String
        val optionMap = comment["$field@options"]
        if (optionMap != null) {
            // The options entry is expected to be the list stored by extractParamComment under the
            // "field@options" key.
            val options = optionMap as List<Map<String, Any?>>
            val optionDesc = getOptionDesc(options)
            if (optionDesc.isNotNullOrEmpty()) {
                if (desc.isNullOrBlank()) {
                    return optionDesc
                } else {
                    return "$desc\n$optionDesc"
                }
            } else {
                return desc ?: ""
            }
        } else {
            return desc ?: ""
        }
    }

    /**
     * Options with a null or empty value are dropped; the rest become one line each, in list
     * order.
     */
    fun getOptionDesc(options: List<Map<String, Any?>>): String {
        return options.asSequence()
            .map { option ->
                concat(option["value"]?.toString(), option["desc"]?.toString())
            }
            .filterNotNull()
            .joinToString("\n")
    }

    /**
     * Produces "value :desc"; for example value 1 with desc "new" gives "1 :new", and a value with
     * no desc stays as the bare value.
     */
    private fun concat(name: String?, desc: String?): String? {
        if (name.isNullOrEmpty()) return null
        else if (desc.isNullOrEmpty()) return name

        return "$name :$desc"
    }

    /**
     * The annotations are checked in a fixed order, RequestBody, ModelAttribute, RequestHeader,
     * PathVariable, CookieValue, RequestParam, and the first match decides the location. A
     * parameter with none of these falls through to the file case and then the GET-based default.
     */
    private fun processMethodParam(
        psiParam: PsiParameter,
        methodContext: MethodContext,
        paramDoc: String?
    ): ApiParam {
        val result = runInParseContext(ParamContext(methodContext, psiParam)) {
            val apiMethod = methodContext.apiMethod
            val apiParam = ApiParam()
            it.apiParam = apiParam
            // Starts as the parameter's own name; the annotation handlers may replace it with the
            // annotation's value or name attribute.
            apiParam.name = it.elementName
            // 填充代码信息
            apiParam.codeElementRef = psiParam.toRef()

            // type
            val type = psiParam.type
            apiParam.typeInfo = type.toApiTypeInfo()

            // file
            val isFile = apiParam.typeInfo?.type == ApiDataType.FILE
            // Set whatever the parameter's annotation is, so processMethodParams later switches
            // the body to form data.
            if (isFile) {
                apiMethod.bodyHasFile = true
            }


            // The parameter name is passed along, and the doc text is split into display name and
            // description.
            val pair = paramDoc.toApiNameAndDesc(apiParam.name)
            apiParam.displayName = pair.first
            apiParam.desc = pair.second

            if (isRequestBody(psiParam)) {
                handRequestBody(apiParam, psiParam, apiMethod)
                return@runInParseContext apiParam
            }

            if (isModelAttr(psiParam)) {
                handlerModelAttr(apiMethod, apiParam)
                return@runInParseContext apiParam
            }

            if (isRequestHeader(psiParam)) {
                handlerRequestHeader(psiParam, apiParam)
                return@runInParseContext apiParam
            }


            if (isPathVar(psiParam)) {
                handlerPathVar(psiParam, apiParam)
                return@runInParseContext apiParam
            }

            if (isCookieValue(psiParam)) {
                handlerCookieValue(psiParam, apiParam)
                return@runInParseContext apiParam
            }

            if (isRequestParam(psiParam)) {
                handlerRequestParam(psiParam, apiParam, apiMethod)
                return@runInParseContext apiParam
            }

            // could be form-data[file] or else
            // RequestPart
            if (isFile) {
                // 支持没有@RequestParam注解但参数类型为 FileType 的参数 >>>>> should be form-data
                apiParam.location = ApiParamIn.FORM
                // A file parameter without a Spring annotation is treated as a required form part.
                apiParam.required = true
                apiMethod.bodyType = BodyType.FORM_DATA
                return@runInParseContext apiParam
            }

            // 当前方法不支持jsonBody时,参数默认解析为query或form参数,而不是path
            // could be query param or form param
            if (apiMethod.methods!!.contains(HttpMethod.GET)) {
                // 支持没有@RequestParam注解但参数类型为 基础类型 的参数 >>>>> should be query
                apiParam.location = ApiParamIn.QUERY
            } else {
                // 支持没有@RequestParam注解但参数类型为 基础类型 的参数 >>>>> should be form
                apiParam.location = ApiParamIn.FORM
                // Reached only when the method list has no GET, so a mapping that lists both GET
                // and POST still puts the parameter in the query. This branch also switches the
                // whole body to form data.
                apiMethod.bodyType = BodyType.FORM_DATA
            }
            // 默认添加了 required
            apiParam.required = true
            return@runInParseContext apiParam
        }
        // Whichever branch returned inside the lambda decides the final ApiParam.
        return result

    }

    /**
     * The name comes from the value or name attribute, and a blank one keeps the parameter's name.
     * The location is always QUERY, whatever the HTTP method.
     */
    internal fun handlerRequestParam(psiParam: PsiParameter, apiParam: ApiParam, apiMethod: ApiMethod) {
        val annoMap =
            psiParam.findAnnMap("org.springframework.web.bind.annotation.RequestParam")
        // 提取 name
        annoMap.firstOrNull("value", "name")?.toString()?.also {
            if (it.isNotBlank()) {
                apiParam.name = it
            }
        }
        // 提取 required
        val required = annoMap?.get("required").toString() != "false"
        // A missing map or attribute turns into the text "null", so the parameter is required
        // unless the attribute reads exactly "false".
        apiParam.required = required

        // request param 作为 query
        apiParam.location = ApiParamIn.QUERY
    }

    internal fun isRequestParam(psiParam: PsiParameter) =
        psiParam.hasAnnotation("org.springframework.web.bind.annotation.RequestParam")

    /**
     * Same name and required rules as handlerRequestParam, with the location set to COOKIE.
     */
    internal fun handlerCookieValue(psiParam: PsiParameter, apiParam: ApiParam) {
        val annoMap = psiParam.findAnnMap("org.springframework.web.bind.annotation.CookieValue")
        // 提取 name
        annoMap.firstOrNull("value", "name")?.toString()?.also {
            if (it.isNotBlank()) {
                apiParam.name = it
            }
        }
        // 提取 required
        val required = annoMap?.get("required").toString() != "false"
        apiParam.required = required
        apiParam.location = ApiParamIn.COOKIE
    }

    internal fun isCookieValue(psiParam: PsiParameter) =
        psiParam.hasAnnotation("org.springframework.web.bind.annotation.CookieValue")

    /**
     * Same name and required rules as handlerRequestParam, with the location set to PATH.
     */
    internal fun handlerPathVar(psiParam: PsiParameter, apiParam: ApiParam) {
        val annoMap = psiParam.findAnnMap("org.springframework.web.bind.annotation.PathVariable")
        // 提取 name
        annoMap.firstOrNull("value", "name")?.toString()?.also {
            if (it.isNotBlank()) {
                apiParam.name = it
            }
        }
        // 提取 required
        val required = annoMap?.get("required").toString() != "false"
        apiParam.required = required
        apiParam.location = ApiParamIn.PATH
    }

    internal fun isPathVar(psiParam: PsiParameter) =
        psiParam.hasAnnotation("org.springframework.web.bind.annotation.PathVariable")

    /**
     * Same name and required rules as handlerRequestParam, with the location set to HEADER.
     */
    internal fun handlerRequestHeader(psiParam: PsiParameter, apiParam: ApiParam) {
        val annoMap = psiParam.findAnnMap("org.springframework.web.bind.annotation.RequestHeader")
        // 提取 name
        annoMap.firstOrNull("value", "name")?.toString()?.also {
            if (it.isNotBlank()) {
                apiParam.name = it
            }
        }
        // 提取 required
        val required = annoMap?.get("required").toString() != "false"
        apiParam.required = required
        apiParam.location = ApiParamIn.HEADER
    }

    internal fun isRequestHeader(psiParam: PsiParameter) =
        psiParam.hasAnnotation("org.springframework.web.bind.annotation.RequestHeader")


    /**
     * The GET check runs after setMethodIfMissed(POST), and then applies the same query-or-form
     * rule as unannotated parameters.
     */
    internal fun handlerModelAttr(apiMethod: ApiMethod, apiParam: ApiParam) {
        apiMethod.setMethodIfMissed(HttpMethod.POST)
        if (apiMethod.methods!!.contains(HttpMethod.GET)) {
            apiParam.location = ApiParamIn.QUERY
        } else {
            apiParam.location = ApiParamIn.FORM
            apiMethod.bodyType = BodyType.FORM_DATA
        }
    }

    internal fun isModelAttr(psiParam: PsiParameter) =
        psiParam.hasAnnotation("org.springframework.web.bind.annotation.ModelAttribute")

    /**
     * The parameter is required unless RequestBody's required attribute reads "false". The JSON
     * body type set here can still be overwritten to form data by a later file parameter or a
     * later unannotated non-GET parameter.
     */
    internal fun handRequestBody(apiParam: ApiParam, psiParam: PsiParameter, apiMethod: ApiMethod) {
        apiParam.location = ApiParamIn.BODY
        val required =
            psiParam.firstAnnoAttrAsString(
                "org.springframework.web.bind.annotation.RequestBody",
                "required"
            ) != "false"
        apiParam.required = required
        apiMethod.bodyType = BodyType.JSON
        apiMethod.setMethodIfMissed(HttpMethod.POST)
    }

    internal fun isRequestBody(psiParam: PsiParameter) =
        psiParam.hasAnnotation("org.springframework.web.bind.annotation.RequestBody")


    /**
     * Parameters whose type inherits from any type listed in HttpConsts.SERVLET_REQUEST_RESPONSE
     * are left out of the API.
     */
    private fun shouldIgnoreParamType(type: PsiType) =
        JvmClassUtils.isInheritor(type, *HttpConsts.SERVLET_REQUEST_RESPONSE)

    /**
     * Fills in the name, description, gateway flag, auth policy, paths and HTTP methods of the
     * method; it reads the class's ApiClass from the active class context.
     */
    internal fun doProcessMethodSelf(methodContext: MethodContext) {

        val method = methodContext.element
        val apiMethod = methodContext.apiMethod

        handleNameAndDesc(method, apiMethod)

        handleRegApiGateway(method, apiMethod)

        handleAuthPolicy(method, apiMethod)

        val classContext = ApiScanContext.classContext!!
        val apiClass = classContext.apiClass!!
        // A class with no mapped path contributes Paths.nil(), so the method paths are only the
        // method's own.
        val classPaths = apiClass.paths ?: Paths.nil()
        val classMethods = apiClass.methods

        // 解析方法上的 RequestMapping
        val requestMapping = ApiParseUtils.resolveRequestMapping(method)
        // 方法上面的RequestMapping解析结果
        apiMethod.paths = classPaths.concat(requestMapping.getHttpPaths())
        // 以方法上面的method配置优先
        apiMethod.methods = classMethods.getFinalMethod(requestMapping.getHttpMethods())

        // Keeps the method's own unmerged mapping on the context next to the merged values.
        methodContext.originalRequestMapping = requestMapping
    }

    private fun handleAuthPolicy(method: PsiMethod, apiMethod: ApiMethod) {
        var authPolicy: HttpAuthPolicy? = null
        val authPolicyStr = DocUtils.findDocByTag(method, "authPolicy")
        if (authPolicyStr != null) {
            val policy = HttpAuthPolicy.from(authPolicyStr)
            if (policy != HttpAuthPolicy.UNKNOWN) {
                authPolicy = policy
            }
        }
        apiMethod.authPolicy = authPolicy
    }

    private fun handleRegApiGateway(method: PsiMethod, apiMethod: ApiMethod) {
        // 提取 regApiGateway
        var regApiGateway: Boolean? = null
        val regApiGatewayStr = DocUtils.findDocByTag(method, "registerAPIGateway")
        if (regApiGatewayStr != null) {
            regApiGateway = if (regApiGatewayStr.equals("true", ignoreCase = true)) {
                true
            } else if (regApiGatewayStr.equals("false", ignoreCase = true)) {
                false
            } else {
                null
            }
        }
        apiMethod.regApiGateway = regApiGateway
    }

    /**
     * The method's own list wins unless it is null, empty or all methods. Examples: class [GET]
     * with method [POST] gives [POST]; class [GET] with method [] gives [GET]; class empty with
     * method all-methods gives all methods; both null gives null.
     */
    private fun List<HttpMethod>?.getFinalMethod(methods: List<HttpMethod>?): List<HttpMethod>? {
        // method For All or key null
        if (methods.isNullOrEmpty() || HttpMethod.isAllMethods(methods)) {
            if (this.isNullOrEmpty()) {
                return methods
            } else {
                return this
            }
        } else {
            return methods
        }
    }

    /**
     * getNameAndDesc must return a non-null display name, or the assertion throws.
     */
    private fun handleNameAndDesc(cls: PsiClass, apiClass: ApiClass) {
        val nameAndDesc = ApiModelParser.getNameAndDesc(cls, cls.name!!)
        val displayName = nameAndDesc.first
        val desc = nameAndDesc.second

        apiClass.desc = desc
        val fullApiFolderName = getFullFolderName(cls, displayName!!)
        apiClass.fullApiFolderName = fullApiFolderName
        apiClass.displayName = handleDisplayName(displayName, fullApiFolderName)
    }


    private fun getFullFolderName(element: PsiElement, displayName: String): String {
        return (DocUtils.findDocByTag(element, "folder") ?: displayName)
    }

    /**
     * Example: display name "Order API" with folder "order/admin" gives "admin". A folder equal to
     * the display name, or a blank folder, keeps the display name, and a folder with no slash is
     * returned whole.
     */
    private fun handleDisplayName(displayName: String, folderName: String): String {
        if (displayName == folderName || folderName.isBlank()) return displayName
        return folderName.substringAfterLast("/")
    }


    private fun handleNameAndDesc(method: PsiMethod, apiMethod: ApiMethod) {
        val nameAndDesc = ApiModelParser.getNameAndDesc(method, apiMethod.codeName)
        val displayName = nameAndDesc.first
        val desc = nameAndDesc.second
        apiMethod.displayName = displayName
        apiMethod.desc = desc
    }

    /**
     * Only methods with their own RequestMapping count; a class-level mapping alone does not make
     * a method an API.
     */
    private fun isApi(psiMethod: PsiMethod): Boolean {
        // 必须含有 RequestMapping 才是 api
        val requestMapping = ApiParseUtils.resolveRequestMapping(psiMethod)
        return requestMapping != null
    }

    /**
     * 支持 @ignore 标签
     */
    private fun shouldIgnore(psiParameter: PsiParameter) = DocUtils.hasTag(psiParameter, "ignore")

    /**
     * 提取comment 中 param 的注释
     */
    fun extractParamComment(psiMethod: PsiMethod): Map<String, Any>? {
        // Returns null when there are no @param tags. Otherwise it maps each parameter name with
        // non-blank doc text to its rendered comment, and adds "name@options" holding the enum or
        // constant values resolved from links in that text.
        val subTagMap = DocUtils.getTagsValueToDocMap(psiMethod, "param")
        if (subTagMap.isEmpty()) {
            return null
        }
        val methodParamComment = mutableMapOf<String, Any>()
        val parameters = psiMethod.parameterList.parameters

        for ((name, value) in subTagMap) {
            if (value.isNotNullOrBlank()) {
                val options = mutableListOf<Any?>()
                val docRender = DocRender.render(value, psiMethod)
                val comment = docRender.first
                val links = docRender.second
                for (link in links) {
                    // Links are resolved against the matching parameter, falling back to the
                    // method when no parameter has that name.
                    val element = parameters.firstOrNull { param -> param.name == name } ?: psiMethod
                    val list = PsiConstEnumUtils.resolveEnumOrConst(link, element, name)
                    if (null != list) {
                        options.addAll(list)
                    }
                }

                // 设置注释
                methodParamComment[name] = comment ?: ""
                // 设置 option 描述
                if (options.isNotNullOrEmpty()) {
                    // The key matches the "$field@options" lookup in getUltimateComment.
                    methodParamComment["$name@options"] = options
                }
            }
        }
        // Parameters whose @param text is blank get no entry at all.
        return methodParamComment
    }


}
