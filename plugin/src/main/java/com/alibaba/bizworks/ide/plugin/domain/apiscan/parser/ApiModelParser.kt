/*
 * Converts IntelliJ PSI types into ApiTypeInfo descriptions, and PSI classes into ApiModel entries
 * registered in the shared ApiScanContext. parseToTypeInfo dispatches on the kind of type inside a
 * TypeContext. A class type either maps directly to a known data type, or is resolved to a model:
 * through toFakeTypeInfo for generic non-array types, which parses the class under a synthetic
 * name with its type arguments substituted, or else through
 * resolveModelAndGetTypeInfoWithoutParam. A model is registered before its fields are parsed, and
 * each field type recurses back through PsiType.toApiTypeInfo. The ResolveContext chain supplies
 * the nearest ModelContext's substitutions and detects bounds already being resolved.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.parser

import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.common.utils.cutOff
import com.alibaba.bizworks.ide.common.utils.default
import com.alibaba.bizworks.ide.common.utils.defaultEmpty
import com.alibaba.bizworks.ide.common.utils.guessName
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.common.utils.removeParameterType
import com.alibaba.bizworks.ide.domain.consts.BizLength
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiIgnores
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.resolveAttributeValueTyped
import com.alibaba.bizworks.ide.plugin.csi.psi.needResolve
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ApiScanContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.model.ModelContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.model.ResolveContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.model.TypeContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.model.runInResolveContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiDataType
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiModel
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiProperty
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiTypeInfo
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.TypeWithFormat
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.toRef
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.scan.ScanStatus
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanHelper
import com.alibaba.bizworks.ide.plugin.utils.common.headLine
import com.alibaba.bizworks.ide.plugin.utils.psi.DocUtils
import com.alibaba.bizworks.ide.plugin.utils.psi.findAnnotation
import com.alibaba.bizworks.ide.plugin.utils.psi.equalOrInheritor
import com.alibaba.bizworks.ide.plugin.utils.psi.getPackage
import com.alibaba.bizworks.ide.plugin.utils.psi.qualifiedName
import com.alibaba.bizworks.ide.plugin.utils.psi.qualifiedNameWithParams
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiJavaDocumentedElement
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiType
import com.intellij.psi.PsiTypeParameter
import com.intellij.psi.PsiWildcardType
import mu.KotlinLogging
import com.alibaba.bizworks.ide.common.utils.splitNameAndDesc

object ApiModelParser {

    /**
     * Running inside a TypeContext puts this type on the context chain, which isResolving inspects
     * to stop self-referencing bounds from recursing.
     */
    fun parseToTypeInfo(psiType: PsiType): ApiTypeInfo = runInResolveContext(TypeContext(psiType)) {
        val typeInfo = when (psiType) {
            is PsiPrimitiveType -> toTypeInfo(psiType)
            is PsiWildcardType -> toTypeInfo(psiType)
            is PsiClassType -> toTypeInfo(psiType)
            is PsiArrayType -> toTypeInfo(psiType)
            else -> throw PsiResolveException("暂不支持的类型转换。 PsiType: ${psiType.javaClass.name}")
        }
        // Converters that never set canonicalText, such as the primitive, array and Object paths,
        // get the PSI text here; for example, int ends up with canonicalText "int".
        if (typeInfo.canonicalText.isNullOrBlank()) {
            typeInfo.canonicalText = psiType.canonicalText
        }
        typeInfo
    }


    private fun toTypeInfo(psiPrimitiveType: PsiPrimitiveType): ApiTypeInfo {
        // The boxed name, for example java.lang.Integer for int, is what ApiDataType knows how to
        // map; a primitive without a boxed name cannot be mapped and fails.
        val boxedFqn = psiPrimitiveType.boxedTypeName
            ?: psiPrimitiveType.let {
                throw PsiResolveException("不支持 Null 类型的 PrimitiveType 转换为 TypeInfo")
            }
        return toPrimitiveTypeInfo(boxedFqn)
    }

    private fun toPrimitiveTypeInfo(fqn: String): ApiTypeInfo {
        val typeInfo = ApiTypeInfo()
        // A name ApiDataType does not recognise falls back to the OBJECT type and format rather
        // than failing.
        val (type, format) = ApiDataType.fqnToTypeWithFormat(fqn) ?: TypeWithFormat.OBJECT
        typeInfo.type = type
        typeInfo.format = format
        return typeInfo
    }

    private fun toTypeInfo(psiArrayType: PsiArrayType): ApiTypeInfo {
        psiArrayType.qualifiedNameWithParams()
        val componentType = psiArrayType.getComponentType()

        val apiTypeInfo = ApiTypeInfo()
        val (dataType, format) = TypeWithFormat.ARRAY
        apiTypeInfo.type = dataType
        apiTypeInfo.format = format
        // The component type is parsed recursively and becomes the single item type; for example,
        // String[] gives an ARRAY whose one item is the info for String.
        apiTypeInfo.itemTypes = listOf(componentType.toApiTypeInfo())
        return apiTypeInfo
    }

    /**
     * 解析类型， 为方便调用，返回 [ApiTypeInfo]，如果是特殊类型甚至可能直接就是数据类型如 integer、object
     */
    private fun toTypeInfo(psiClassType: PsiClassType): ApiTypeInfo {
        val canonicalText = psiClassType.canonicalText
        // Returns the shared Object model's info without canonicalText; parseToTypeInfo then fills
        // in "java.lang.Object".
        if (canonicalText == "java.lang.Object") {
            //注意：如果 canonicalText  是 Object 类型，很可能是内部定义的泛型参数， 存在无界通配符 无泛型替换
            return getObjectTypeInfo()
        }
        val fqn = psiClassType.qualifiedName()
        val apiTypeInfo = ApiTypeInfo()
        apiTypeInfo.canonicalText = canonicalText

        // Type arguments are parsed first and in order, so Map<String, User> yields two item
        // types, each resolved through a full recursive parse.
        val parameters = psiClassType.parameters
        if (parameters.isNotEmpty()) {
            apiTypeInfo.itemTypes = parameters.map { it.toApiTypeInfo() }
        }

        //先判断是否为已知的数据类型
        val metaType = ApiDataType.fqnToTypeWithFormat(fqn)
        if (metaType != null) {
            apiTypeInfo.format = metaType.format
            apiTypeInfo.type = metaType.type
        } else {// 解析为模型类型。
            // 非数组但带有泛型的类型需要伪造
            val needFake = apiTypeInfo.let { !it.isArray && it.hasItemType() }

            // A non-array type with type arguments, such as Result<User>, is parsed as a separate
            // model per parameterization. Everything else is resolved by its raw qualified name.
            val modelTypeInfo = if (needFake) {
                toFakeTypeInfo(psiClassType, apiTypeInfo.itemTypes!!)
            } else {
                resolveModelAndGetTypeInfoWithoutParam(psiClassType)
            }

            // 替换后，从根数据类型无法还原。 需要重新改写
            if (needFake || modelTypeInfo.isFakeReplaced) {
                // The substituted model's canonicalText (the fake name with the arguments' names
                // filled in) replaces the raw PSI text, because type variables in the raw text
                // cannot be traced back to their actual arguments.
                if (apiTypeInfo.canonicalText.isNotNullOrBlank()) {
                    // 因为伪装的名称更加完美
                    apiTypeInfo.canonicalText = modelTypeInfo.canonicalText
                }
            }

            modelTypeInfo.fill(apiTypeInfo)

        }

        // Only arrays are padded. For example, a raw List resolves to ARRAY with no item types and
        // leaves here with one Object item.
        ensureTypeParams(apiTypeInfo)

        return apiTypeInfo
    }

    /**
     * 伪造类型
     * @param psiClassType 需要伪造的类型
     * @param itemTypes 需要伪造的泛型
     */
    private fun toFakeTypeInfo(psiClassType: PsiClassType, itemTypes: List<ApiTypeInfo>): ApiTypeInfo {
        var fakeFqn = psiClassType.qualifiedNameWithParams()

        var presentableText = psiClassType.presentableText

        //最后一个具备泛型替换的上下文
        val modelContext = ResolveContext.findFirstParentByType(ResolveContext.current()!!, ModelContext::class.java)
        val context = ApiScanContext.need()

        //修正 FQCN 为参数 FQCN，在上下文存在 泛型参数时直接完整修改名称。
        if (modelContext != null && modelContext.isFake && modelContext.typeParameters.isNotEmpty()) {

            fakeFqn = "${psiClassType.qualifiedName()}<"
            presentableText = "${presentableText.removeParameterType()}<"

            itemTypes.forEach {
                // An item type without canonicalText contributes its data type code instead.
                val paramFqn = it.canonicalText ?: it.type!!.code
                fakeFqn += "$paramFqn,"
                presentableText += "${guessName(paramFqn)},"
            }

            fakeFqn = fakeFqn.removeSuffix(",") + ">"
            presentableText = presentableText.removeSuffix(",") + ">"
        }

        //优先获取一个模型，不存在再从源类型中进行解析。
        val fakeModel = context.getModel(fakeFqn)

        if (fakeModel != null) {
            return fakeModel.toTypeInfo()
        }

        // 逆向获取虚假模型的类定义，用于获取 泛型List，然后解析生成泛型 Map 传递
        val psiClass = psiClassType.resolve() ?: throw PsiResolveException("类型无法正确解析到类定义！${psiClassType.canonicalText} ")
        val parameters = psiClass.typeParameters
        val genericMap = linkedMapOf<String, ApiTypeInfo>()

        // Type parameters are matched to arguments by position. A parameter without an argument
        // falls back to its bound, or to Object.
        parameters.forEachIndexed { idx, psiTypeParameter ->
            val name = psiTypeParameter.name!!

            if (idx < itemTypes.size) {
                genericMap[name] = itemTypes[idx]
            } else {
                genericMap[name] = psiTypeParameter.toTypeInfo()
            }
        }

        //在新的伪造上下文中解析模型。
        val apiModel = parseFakeClass(psiClass, psiClassType, fakeFqn, genericMap, presentableText)

        //返回模型
        return apiModel.toTypeInfo().also {
            it.canonicalText = fakeFqn
            // The flag tells toTypeInfo to take this fake canonicalText instead of the raw PSI
            // text.
            it.isFakeReplaced = true
        }
    }

    /**
     * Only the first extends bound is used, so T extends Number & Serializable gives Number's
     * info, and an unbounded T gives the Object model.
     */
    private fun PsiTypeParameter.toTypeInfo(psiType: PsiClassType? = null): ApiTypeInfo {
        // A bound that names its own parameter (T extends Comparable<T>) is already being resolved
        // further up the context chain; there the parameter becomes Object.
        val rs =
            extendsListTypes
                .takeIf { !it.isNullOrEmpty() }
                ?.first()
                ?.takeIf { bound -> !isResolving(bound) }
                ?.toApiTypeInfo()
                ?: getObjectTypeInfo()

        return rs
    }

    /**
     * Walks from the current context up through every parent, and is true if any TypeContext is
     * already resolving a type with the same canonical text.
     */
    private fun isResolving(type: PsiType): Boolean =
        generateSequence(ResolveContext.current()) { it.parent }
            .any { it is TypeContext && it.current.canonicalText == type.canonicalText }

    /**
     * 确保的输出类型的泛型
     * @param typeInfo
     */
    private fun ensureTypeParams(typeInfo: ApiTypeInfo) {
        if (typeInfo.isArray) {
            //数组只会有一个泛型
            ensureTypeParams(typeInfo, 1)
        }
    }

    /**
     * 确保的输出类型的泛型
     * @param type 支持 数组，有泛型的类型
     */
    private fun ensureTypeParams(type: ApiTypeInfo, paramsSize: Int) {
        val itemTypes = type.itemTypes ?: emptyList()

        // Only pads and never trims. For example, paramsSize 1 with zero item types yields a list
        // with one Object item.
        if (paramsSize > itemTypes.size) {
            val mutableItemTypes = itemTypes.toMutableList()

            val diff = paramsSize - itemTypes.size

            repeat(diff) {
                mutableItemTypes.add(getObjectTypeInfo())
            }

            type.itemTypes = mutableItemTypes.toList()
        }
    }

    /**
     * The order matters. The cache comes first so that repeated and cyclic references reuse a
     * registered model; then enums, type variables, collections and maps; only then a full class
     * parse.
     */
    private fun resolveModelAndGetTypeInfoWithoutParam(psiClassType: PsiClassType): ApiTypeInfo {
        val fqn = psiClassType.qualifiedName()

        //存在现成的模型，直接返回
        val model = ApiScanContext.need().getModel(fqn)
        if (model != null) {
            return model.toTypeInfo()
        }

        val psiClass = psiClassType.needResolve()

        if (psiClass.isEnum) {
            return getEnumTypeInfo(psiClass)
        }

        //如果是泛型参数类型
        if (psiClass is PsiTypeParameter) {
            val modelContext = ResolveContext.findFirstParentByType(ResolveContext.current()!!, ModelContext::class.java)

            // Within a fake model, a type variable such as T in Result<User> is replaced by the
            // info recorded for T, here User's. The copy keeps the isFakeReplaced flag off the
            // shared map entry.
            if (modelContext != null && modelContext.isFake && modelContext.typeParameters.isNotEmpty()) {
                val parameters = modelContext.typeParameters

                //因为不是 FQCN 其实重复出现也不怕。
                val paramTypeInfo = parameters[psiClass.name]
                if (paramTypeInfo != null) {
                    log.trace { "FakeTypeInfo 替换:${psiClassType.presentableText} 替换为 ${json.writeValueAsString(paramTypeInfo)}" }

                    val fakeReplaceTypeInfo = paramTypeInfo.copy()
                    fakeReplaceTypeInfo.isFakeReplaced = true
                    return fakeReplaceTypeInfo
                }
            }
            // A type variable with no substitution falls back to its first bound or to Object.
            return psiClass.toTypeInfo(psiClassType)
        }

        // Collection subtypes become ARRAY with no format. Their item type comes from the type
        // arguments parsed in toTypeInfo, or from the Object padding when there are none.
        if (psiClass.equalOrInheritor("java.util.Collection")) {
            val apiTypeInfo = ApiTypeInfo()
            apiTypeInfo.type = ApiDataType.ARRAY
            apiTypeInfo.format = null
            return apiTypeInfo
        }

        // Maps are not modelled by key and value; any Map subtype is described as Object, though
        // its type arguments were still parsed as item types by the caller.
        if (psiClass.equalOrInheritor("java.util.Map")) {
            return getObjectTypeInfo()
        }

        //在新的模型上下文中解析模型。
        val apiModel = parseDependentClass(psiClass, psiClassType)

        //返回模型
        return apiModel.toTypeInfo()
    }

    /**
     * 在新的模型上下文中解析依赖的类模型。
     */
    private fun parseDependentClass(psiClass: PsiClass, psiClassType: PsiClassType) = runInResolveContext(ModelContext(psiClass)) { modelContext ->
        parseClass(psiClass, modelContext, psiClassType)
    }


    /**
     * 伪造一个类
     * @param psiClass 需要解析的类
     * @param fakeFqn 伪造的全名
     * @param typeParams 泛型替代
     * @param presentableText 展示名称
     */
    private fun parseFakeClass(psiClass: PsiClass, psiClassType: PsiClassType, fakeFqn: String, typeParams: Map<String, ApiTypeInfo>, presentableText: String? = null): ApiModel {
        val modelContext = ModelContext(psiClass)
        // The fake flag makes parseClass key the model by fakeFqn and name it through fakeName. It
        // also lets nested lookups use typeParams for substitution.
        modelContext.isFake = true //这是一个虚假的上下文
        modelContext.fakeFqn = fakeFqn
        modelContext.typeParameters = typeParams
        modelContext.presentableText = presentableText //展示名称
        return runInResolveContext(modelContext) { parseClass(psiClass, modelContext, psiClassType) }
    }


    /**
     * 从类 构建 ApiModel
     */
    fun parseClass(psiClass: PsiClass, modelContext: ModelContext, psiClassType: PsiClassType): ApiModel {

        val context = ApiScanContext.need()

        // Fake models are keyed by their parameterized name, and real ones by qualified name,
        // which must exist: a class without one fails the non-null assertion.
        val fqn = modelContext.fakeFqn ?: psiClass.qualifiedName!!

        // 查询一次缓存，避免创建不必要的ApiModel数据对象
        val cachedModel = context.getModel(fqn)

        if (cachedModel != null) {
            log.trace { "从上下文中找到已匹配的 apiModel: [${cachedModel.name}] from [${fqn}]" }
            // A registered model is returned even while its status is still SCANNING, which is how
            // a cycle is broken.
            return cachedModel
        }

        modelContext.isDependent = true
        modelContext.dependentType = psiClassType

        val apiModel = ApiModel()
        // Stays SCANNING until the fields are parsed, and never moves to FINISHED when parsing is
        // skipped below.
        apiModel.scanStatus = ScanStatus.SCANNING
        modelContext.apiModel = apiModel

        val className = psiClass.name

        val presentableText = modelContext.presentableText ?: psiClassType.presentableText

        val code = if (modelContext.isFake) {
            PsiMetaMapper.fakeName(presentableText)
        } else {
            className
        }

        apiModel.name = code
        apiModel.codeName = className
        apiModel.codeFqn = fqn

        //预缓存： 循环引用需要。
        context.register(apiModel)

        apiModel.codeElementRef = psiClass.toRef()

        // Fake models take their presentable text as display name with an empty description. Real
        // ones read the StructureObject annotation, then Javadoc.
        val (displayName, desc) = if (modelContext.isFake) {
            //特殊处理
            Pair(presentableText, "")
        } else {
            getNameAndDescFromAnnoAndDoc(psiClass, "com.alibaba.bizworks.core.specification.StructureObject", className)
        }

        apiModel.displayName = displayName
        apiModel.desc = desc

        //防止过度解析嵌套
        val maxDeep = RegistryUtil.intValue("bizworks.api.model.scan.deep", 2)

        if (modelContext.sameTypeDeep <= maxDeep) {
            if (!ScanHelper.isUnderExcludePackage(psiClass.getPackage())) {
                apiModel.properties = psiClass.parseDependentFields()

                //至此解析完成
                apiModel.scanStatus = ScanStatus.FINISHED
            }
        }

        return apiModel
    }

    /**
     * 爬取依赖类的属性
     * @param resolved 扫描时 如果存在覆盖的属性，走子类覆盖场景。
     */
    private fun PsiClass?.parseDependentFields(resolved: MutableMap<String, PsiField> = linkedMapOf()): List<ApiProperty> {
        // A null receiver ends the walk when the hierarchy runs out of superclasses.
        if (this == null) return emptyList()

        val superClassFqn = this.qualifiedName

        if (superClassFqn != null) {
            // An ignored superclass stops the walk, so neither its fields nor its ancestors'
            // fields are collected.
            if (PsiIgnores.isIgnoredSuperClass(superClassFqn)) return emptyList()
        }

        val fields = this.fields

        //可能会碰到子类 覆盖父属性，比如范型。
        val filtered = fields.mapNotNull {
            if (resolved.containsKey(it.name)) return@mapNotNull null
            else {
                resolved[it.name] = it
                if (it.shouldIgnore()) return@mapNotNull null else it.toApiProperty()
            }
        }

        //merge properties
        return filtered + this.superClass.parseDependentFields(resolved)
    }

    @Deprecated(message = "暂时不用")
    private fun parseDependentFields(fields: Array<PsiField>): List<ApiProperty> {
        val properties = fields
            .asSequence()
            .filterNot { it.shouldIgnore() }
            .map { it.toApiProperty() }
            .toList()
        return properties
    }

    private fun PsiField.toApiProperty(): ApiProperty {
        val apiProperty = ApiProperty()
        apiProperty.codeElementRef = toRef()
        // name is the serialized name from Jackson or Gson when annotated; codeName keeps the Java
        // field name.
        apiProperty.name = getFieldCode()
        apiProperty.codeName = name
        val (displayName, desc) = getNameAndDescFromAnnoAndDoc(this, "com.alibaba.bizworks.core.specification.Field", name)
        apiProperty.displayName = displayName
        apiProperty.desc = desc
        // Parsing the field type can re-enter parseClass for nested models, still inside this
        // model's context.
        apiProperty.typeInfo = this.type.toApiTypeInfo()

        apiProperty.required = PsiMetaMapper.isRequiredByAnno(this)
        return apiProperty
    }

    // 优先取 Jackson / Gson 注解声明的序列化名称
    private fun PsiField.getFieldCode(): String? {
        // JsonProperty is checked before SerializedName, so a field carrying both uses the Jackson
        // name.
        return if (hasAnnotation("com.fasterxml.jackson.annotation.JsonProperty")) {
            getAnnotation("com.fasterxml.jackson.annotation.JsonProperty")!!.resolveAttributeValueTyped<String>("value", true)
        } else if (hasAnnotation("com.google.gson.annotations.SerializedName")) {
            getAnnotation("com.google.gson.annotations.SerializedName")!!.resolveAttributeValueTyped<String>("value", true)
        } else {
            name
        }
    }

    private fun PsiField.shouldIgnore(): Boolean {
        // Any single check excludes the field, including a Javadoc ignore tag, transient handling,
        // and Jackson or Gson ignore rules.
        return PsiIgnores.isIgnore(this)
                || DocUtils.hasTag(this, "ignore")
                || PsiIgnores.shouldIgnoreForTransient(this)
                || PsiIgnores.shouldIgnoreForJackson(this)
                || PsiIgnores.shouldIgnoreForGson(this)
    }


    /**
     * 对类型解析推断
     *
     * @param type 通配符类型
     */
    private fun toTypeInfo(type: PsiWildcardType): ApiTypeInfo {
        val isExtends = type.isExtends
        val isSuper = type.isSuper
        var bound: String? = null
        // ? super X and ? extends X both take X's info, and a bare ? becomes Object.
        val info = if (isSuper) {
            val superBound = type.getSuperBound()
            bound = superBound.canonicalText
            superBound.toApiTypeInfo()
        } else if (isExtends) {
            val extendsBound = type.getExtendsBound()
            bound = extendsBound.canonicalText
            extendsBound.toApiTypeInfo()
        } else {
            getObjectTypeInfo()
        }
        return info
    }


    private fun getEnumTypeInfo(psiClass: PsiClass): ApiTypeInfo {
        val apiModel = parseEnumClass(psiClass)
        return apiModel.toTypeInfo()
    }

    /**
     * Follows the same cache-then-register pattern as parseClass, but opens no ModelContext. It
     * collects enum constants instead of fields and always ends FINISHED.
     */
    private fun parseEnumClass(psiClass: PsiClass): ApiModel {
        val context = ApiScanContext.need()
        val fqn = psiClass.qualifiedName!!

        // 查询一次缓存，避免创建不必要的ApiModel数据对象
        val cachedModel = context.getModel(fqn)

        if (cachedModel != null) {
            log.trace { "从上下文中找到已匹配的 apiModel: [${cachedModel.name}] from [${fqn}]" }
            return cachedModel
        }

        val apiModel = ApiModel()
        apiModel.scanStatus = ScanStatus.SCANNING

        val className = psiClass.name

        // A Javadoc code tag, when present, overrides the class name as the model name.
        val code = DocUtils.findDocByTag(psiClass, "code") ?: className
        apiModel.name = code
        apiModel.codeName = className
        apiModel.codeFqn = fqn

        // Registered before the constants are read, so any lookup by this name during the rest of
        // the parse finds the same model.
        context.register(apiModel)

        apiModel.codeElementRef = psiClass.toRef()

        val (displayName, desc) = getNameAndDesc(psiClass, className)
        apiModel.displayName = displayName
        apiModel.desc = desc
        //枚举要解析值
        apiModel.enumConstants = PsiMetaMapper.getEnumConstants(psiClass, true)
        apiModel.scanStatus = ScanStatus.FINISHED
        return apiModel
    }

    private fun getObjectTypeInfo(): ApiTypeInfo {
        val model = needObjectModel()
        return model.toTypeInfo()
    }

    /**
     * Creates the Object model once per scan context; later calls return the registered instance.
     */
    private fun needObjectModel(): ApiModel {
        val context = ApiScanContext.need()
        var model = context.getModel("java.lang.Object")
        if (model == null) {
            //初始化一个简单的
            val apiModel = ApiModel()
            apiModel.codeFqn = "java.lang.Object"
            apiModel.name = "Object"
            apiModel.codeName = "Object"
            apiModel.displayName = "Object"
            apiModel.desc = "java.lang.Object"
            apiModel.scanStatus = ScanStatus.FINISHED
            context.register(apiModel)
            model = apiModel
        }
        return model
    }


    //example :name=xxx,desc=xxx
    fun getNameAndDescFromAnnoAndDoc(element: PsiElement, annoFqn: String, defaultName: String?): Pair<String?, String?> {
        var (displayName, desc) = if (element is PsiModifierListOwner) {
            getNameAndDescFromAnno(element, annoFqn)
        } else {
            Pair<String?, String?>(null, null)
        }
        if (element is PsiJavaDocumentedElement) {
            if (displayName.isNotNullOrBlank() && desc.isNotNullOrBlank()) return Pair(displayName, desc)
            else {
                val (bakDisplayName, bakDesc) = getNameAndDesc(element, defaultName)
                displayName = displayName.default(bakDisplayName.defaultEmpty())
                desc = desc.default(bakDesc.defaultEmpty())
            }
        }
        return Pair(displayName, desc)
    }


    fun getNameAndDescFromAnno(field: PsiModifierListOwner, annoFqn: String): Pair<String?, String?> {
        val annotation = field.findAnnotation(annoFqn)
        if (annotation != null) {
            // The attributes read are "name" and "desc"; both are null when the annotation is
            // absent.
            val displayName = annotation.resolveAttributeValueTyped<String>("name", true)
            val desc = annotation.resolveAttributeValueTyped<String>("desc", true)
            return Pair(displayName, desc)
        }
        return Pair(null, null)
    }

    fun getNameAndDesc(docOwner: PsiJavaDocumentedElement, defaultName: String?): Pair<String?, String?> {
        return getNameAndDesc(docOwner) { defaultName }
    }

    /**
     * With Javadoc, its headLine becomes the name and the text after it the description. Without
     * Javadoc, the generated default becomes the name and the description stays null.
     */
    fun getNameAndDesc(docOwner: PsiJavaDocumentedElement, defaultNameGen: () -> String?): Pair<String?, String?> {
        var (name, desc) = Pair<String?, String?>(null, null)
        val javaDoc = DocUtils.getDocCommentDesc(docOwner)
        if (javaDoc.isNotNullOrBlank()) {
            name = javaDoc!!.headLine()!!.trim()
            desc = javaDoc.removePrefix(name).trim()
        } else
            name = defaultNameGen()

        // Both values are cut to the BizLength limits, so a long Javadoc headline is shortened
        // rather than rejected.
        name = name.cutOff(BizLength.API_DISPLAY_NAME_LENGTH)
        desc = desc.cutOff(BizLength.API_DESC_LENGTH)

        return Pair(name, desc)
    }

    private val log = KotlinLogging.logger {}

}

/**
 * A null or blank name from the split is replaced by defaultName. Both parts are then cut to the
 * same BizLength limits as Javadoc-derived names.
 */
fun String?.toApiNameAndDesc(defaultName: String? = null): Pair<String?, String?> {
    val (name, desc) = splitNameAndDesc()
    val tempName = if (name.isNullOrBlank()) defaultName else name
    return tempName.cutOff(BizLength.API_DISPLAY_NAME_LENGTH) to desc.cutOff(BizLength.API_DESC_LENGTH)
}

/**
 * Every recursive type parse goes through here, so each nested type gets its own TypeContext.
 */
fun PsiType.toApiTypeInfo(): ApiTypeInfo = ApiModelParser.parseToTypeInfo(this)
