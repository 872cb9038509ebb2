package com.alibaba.bizworks.ide.plugin.csi.psi

import com.alibaba.bizworks.ads.bitrans.framework.SpringAnnos
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.MdType
import com.alibaba.bizworks.ads.meta.lang.MdTypeGroup
import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.code.CodeInfoSpec
import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import com.alibaba.bizworks.ads.meta.lang.code.CodeSpecType
import com.alibaba.bizworks.ads.meta.lang.code.EnumConstant
import com.alibaba.bizworks.ads.meta.lang.element.MdApiOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdDataField
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdInput
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BwafAnnotations
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.attrToModuleType
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanRuleService
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.CodeMidMeta
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanDomainDepStrategy
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.getCodeMidMeta
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassObjectAccessExpression
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiCompiledElement
import com.intellij.psi.PsiEnumConstant
import com.intellij.psi.PsiExpression
import com.intellij.psi.PsiField
import com.intellij.psi.PsiLiteralExpression
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiReferenceExpression
import com.intellij.psi.PsiType
import com.intellij.psi.PsiTypeParameter
import com.intellij.psi.PsiVariable
import com.intellij.psi.PsiWildcardType
import com.intellij.psi.util.InheritanceUtil
import com.intellij.psi.util.PsiUtil

import mu.KLogger
import mu.KotlinLogging

internal val log: KLogger = KotlinLogging.logger {}

/**
 * Handles primitive, wildcard, class and array types; any other PsiType throws
 * PsiResolveException. It also records a dependency as a side effect.
 */
fun PsiType.toTypeInfo(): MdTypeInfo {
    val mdTypeInfo = when (this) {
        is PsiPrimitiveType -> PsiMetaMapper.toTypeInfo(this)
        is PsiWildcardType -> PsiMetaMapper.toTypeInfo(this)
        is PsiClassType -> PsiMetaMapper.toTypeInfo(this)
        is PsiArrayType -> PsiMetaMapper.toTypeInfo(this)
        else -> throw PsiResolveException("暂不支持的类型转换。 PsiType: " + this.javaClass.name)
    }

    // A non-blank text from the mapper is kept; only a null or blank one is replaced by the PSI
    // text.
    if (mdTypeInfo.presentableText.isNullOrBlank()) {
        mdTypeInfo.presentableText = this.getPresentableText()
    }
    // 添加依赖关系，被引用对象的 codeFqn 记录在当前 codeMidMeta 中
    mdTypeInfo.objectName
        ?.let { objectName -> objectName.validQname() }
        ?.let { qName ->
            ScanContext.globalScanContext().findMetaByQName(qName)
        }
        ?.let { file ->
            file.getCodeMidMeta()
        }
        ?.let { itemCodeMidMeta ->
            ScanContext.current()?.codeMidMeta?.addDependency(itemCodeMidMeta.codeFqn)
        }

    // Returned even when no dependency was recorded, because any null step in the chain above
    // skips it silently.
    return mdTypeInfo
}

/**
 * Either returns the resolved class or throws PsiResolveException; it never returns null.
 */
fun PsiClassType.needResolve(): PsiClass {
    val pc = resolve()
    if (pc == null) {
        val builder = StringBuilder()
        // The file path is added only when the current scan context yields a file. Otherwise the
        // message starts with the failed type.
        ScanContext.current()?.codeMidMeta?.codeRef?.containingFile?.virtualFile?.path?.let {
            builder.append("文件： ").append(it)
                .append(" 中类型解析失败！请确保代码正常编译通过，且IDEA索引正确（可通过 Go To Class 功能验证）！")
                .append('\n')
        }

        builder.append("失败类型：类 [").append(canonicalText)
            .append("] 解析失败（PsiClassType resolve）！")
            .append('\n')
        throw PsiResolveException(builder.toString())
    }
    return pc
}

/**
 * Maps PSI (classes, fields, methods, parameters, annotations and types) to the metadata model
 * (Md*). Type references to other classes are resolved through the running scan: a class not yet
 * indexed is scanned as a dependency, and a generic class used with type arguments is scanned as a
 * fake class named after its presentable text.
 */
object PsiMetaMapper {

    /** Spring request mapping annotations, RequestMapping first. */
    private val REQUEST_MAPPING_ANNOS = SpringAnnos.REQUEST_MAPPING_ANNOS

    /** Short names of the validation annotations that mark a field or parameter as required. */
    private val REQUIRED_NAMES: Set<String> = linkedSetOf("NotNull", "NotBlank", "NotEmpty")

    private const val ATTR_NAME = "name"
    private const val ATTR_DESC = "desc"
    private const val ATTR_CODE = "code"
    private const val ATTR_REQUIRED = "required"

    /** The running scan context; null outside a scan or a runtime context. */
    private fun currentScan(): ScanContext? = if (inScan()) ScanContext.current() else null

    private fun inScan(): Boolean = RuntimeContext.isInContext() && ScanContext.isInScan()

    //region annotation values

    @JvmStatic
    fun getRequiredNames(): Set<String> = REQUIRED_NAMES

    /**
     * Resolves the value of an annotation attribute: literals give their value, enum constants their
     * qualified text (e.g. "a.b.RelationType.Association"), class literals the PsiClass, arrays a
     * list, nested annotations the PsiAnnotation, constants their computed value, anything else the
     * source text. With declaredOnly, an attribute left out of the annotation gives null instead of
     * its default.
     */
    @JvmStatic
    @JvmOverloads
    fun resolveAttributeValue(annotation: PsiAnnotation, attrName: String, declaredOnly: Boolean = false): Any? {
        val value = if (declaredOnly) {
            annotation.findDeclaredAttributeValue(attrName)
        } else {
            annotation.findAttributeValue(attrName)
        }
        return resolveMemberValue(value)
    }

    @JvmName("resolveAttributeValueOf")
    fun PsiAnnotation.resolveAttributeValue(attrName: String, declaredOnly: Boolean = false): Any? {
        return resolveAttributeValue(this, attrName, declaredOnly)
    }

    /**
     * Like resolveAttributeValue, checked against T: a single value is wrapped when T is a list, and
     * a value of another type throws PsiResolveException.
     */
    inline fun <reified T> PsiAnnotation.resolveAttributeValueTyped(attrName: String, declaredOnly: Boolean = false): T? {
        val value = resolveAttributeValue(this, attrName, declaredOnly) ?: return null
        if (value is T) {
            return value
        }
        if (T::class == List::class) {
            return listOf(value) as T
        }
        throw attrTypeError(attrName, value)
    }

    /**
     * The first element when the attribute holds an array; the value itself otherwise.
     */
    inline fun <reified T> PsiAnnotation.resolveFirstAttributeValueTyped(attrName: String, declaredOnly: Boolean = false): T? {
        val value = resolveAttributeValue(this, attrName, declaredOnly) ?: return null
        val first = if (value is List<*>) value.firstOrNull() ?: return null else value
        if (first is T) {
            return first
        }
        throw attrTypeError(attrName, first)
    }

    @PublishedApi
    internal fun attrTypeError(attrName: String, value: Any): PsiResolveException {
        return PsiResolveException("注解属性[${attrName}]的值类型 " + value.javaClass.canonicalName + " 与期望不符！")
    }

    private fun resolveMemberValue(value: PsiAnnotationMemberValue?): Any? {
        return when (value) {
            null -> null
            is PsiAnnotation -> value
            is PsiArrayInitializerMemberValue -> value.initializers.map { resolveMemberValue(it) }
            is PsiLiteralExpression -> value.value
            is PsiClassObjectAccessExpression -> {
                val type = value.operand.type
                PsiUtil.resolveClassInClassTypeOnly(type) ?: type.canonicalText
            }
            is PsiReferenceExpression -> {
                when (val target = value.resolve()) {
                    is PsiEnumConstant -> (target.containingClass?.qualifiedName?.let { "$it." } ?: "") + target.name
                    is PsiVariable -> target.computeConstantValue() ?: value.text
                    else -> value.text
                }
            }
            is PsiExpression -> JavaPsiFacade.getInstance(value.project).constantEvaluationHelper
                .computeConstantExpression(value) ?: value.text
            else -> value.text
        }
    }

    private fun stringAttr(annotation: PsiAnnotation?, attrName: String): String? {
        val value = annotation?.let { resolveAttributeValue(it, attrName, true) } ?: return null
        return (if (value is List<*>) value.firstOrNull() else value)?.toString()?.takeIf { it.isNotBlank() }
    }

    /**
     * (displayName, description, codeName) from the name, desc and code attributes; blank or absent
     * ones are null, and so is every part for a null annotation.
     */
    @JvmStatic
    fun getNameAndDesc(annotation: PsiAnnotation?): Triple<String?, String?, String?> {
        return Triple(
            stringAttr(annotation, ATTR_NAME),
            stringAttr(annotation, ATTR_DESC),
            stringAttr(annotation, ATTR_CODE)
        )
    }

    /**
     * Required when the element carries one of the validation annotations of getRequiredNames, or a
     * parameter annotation with required = true.
     */
    @JvmStatic
    fun isRequiredByAnno(owner: PsiModifierListOwner): Boolean {
        val annotations = owner.modifierList?.annotations ?: return false
        if (annotations.any { anno -> anno.qualifiedName?.substringAfterLast('.') in REQUIRED_NAMES }) {
            return true
        }
        val paramAnno = owner.getAnnotation(BizWorksAnnotation.PARAMETER.fqn) ?: return false
        return resolveAttributeValue(paramAnno, ATTR_REQUIRED, true) == true
    }
    //endregion

    //region names and modules

    /**
     * The code name from the annotation wins; otherwise the class name, prefixed with the name of
     * the containing class for an inner class (Order.Item gives "OrderItem").
     */
    @JvmStatic
    fun getMetaName(className: String?, metaCodeName: String?, containingClassName: String?): String {
        if (!metaCodeName.isNullOrBlank()) {
            return metaCodeName
        }
        val name = className ?: throw PsiResolveException("类名为空，无法生成元数据名称！")
        return if (containingClassName.isNullOrBlank()) name else containingClassName + name
    }

    /**
     * A name for metadata that stands for a type text such as "Response<List<Order>>": arrays
     * become "Array" and the generic punctuation is dropped, giving "ResponseListOrder". Dots are
     * kept, so a qualified text keeps its package.
     */
    @JvmStatic
    fun fakeName(presentableText: String): String {
        val encoded = Metadata.encodeName(
            presentableText.replace("? extends ", "").replace("? super ", "")
        )
        return encoded.filter { it.isLetterOrDigit() || it == '_' || it == '$' || it == '.' }
    }

    /**
     * The module of a ModuleVO: the one it carries, or one built from its codes, with the tenant of
     * the signed-in user, kept on the VO for later calls.
     */
    @JvmStatic
    fun getMdModuleByVO(moduleVO: ModuleVO): MdModule {
        moduleVO.mdModule?.let { return it }
        val module = MdModule()
        module.kind = MdKind.fromCode(moduleVO.moduleType)
        module.name = moduleVO.moduleCode
        module.projectCode = moduleVO.projectCode
        module.version = moduleVO.moduleVersion
        module.tenantId = runCatching { BizWorksUserService.getInstance().getUserInfo()?.getTenantId() }.getOrNull()
        moduleVO.mdModule = module
        return module
    }

    private fun ruleService(project: Project): ScanRuleService = project.getService(ScanRuleService::class.java)

    /**
     * The module named by a module attribute of the annotation (domain, businessCapability, ...);
     * without one, the first module whose packages hold the class.
     */
    @JvmStatic
    fun getMatchedModule(annotation: PsiAnnotation, fqn: String?): ModuleVO? {
        return findModuleByAnnoAttr(annotation) ?: getMatchedModule(annotation.project, fqn)
    }

    @JvmStatic
    fun getMatchedModule(project: Project, fqn: String?): ModuleVO? {
        return ruleService(project).findFirstMatchModule(fqn)
    }

    @JvmStatic
    fun getMatchedModule(psiClass: PsiClass): ModuleVO? {
        val fqn = psiClass.qualifiedName
        val metaAnno = BwafAnnotations.TYPE_META_ANNOS.firstNotNullOfOrNull { psiClass.getAnnotation(it) }
        return if (metaAnno != null) getMatchedModule(metaAnno, fqn) else getMatchedModule(psiClass.project, fqn)
    }

    /**
     * The module named in the first of the given annotations that names one; null when none does.
     */
    @JvmStatic
    fun getMatchedModelFromAnno(psiClass: PsiClass, annoFqns: List<String>): ModuleVO? {
        return annoFqns.asSequence()
            .mapNotNull { psiClass.getAnnotation(it) }
            .mapNotNull { findModuleByAnnoAttr(it) }
            .firstOrNull()
    }

    private fun findModuleByAnnoAttr(annotation: PsiAnnotation): ModuleVO? {
        for (attr in BwafAnnotations.MODULE_ATTR_IN_ANNO) {
            val moduleType = attrToModuleType(attr) ?: continue
            val code = stringAttr(annotation, attr) ?: continue
            ruleService(annotation.project).findMatchedModule(moduleType.code, code)?.let { return it }
        }
        return null
    }

    /**
     * Registry key bizworks.scan.domain.dep.strategy; NONE when unset or unknown.
     */
    @JvmStatic
    fun scanDomainDepStrategy(): ScanDomainDepStrategy {
        val value = runCatching { RegistryUtil.stringValue(RegistryUtil.SCAN_DOMAIN_DEP_STRATEGY) }.getOrNull()
        return if (value.isNullOrBlank()) ScanDomainDepStrategy.NONE else ScanDomainDepStrategy.fromCode(value)
    }

    /** Whether domain classes depend on domain objects (strategy DOMAIN) rather than structures. */
    @JvmStatic
    val isDomainDepToDomain: Boolean
        get() = scanDomainDepStrategy() == ScanDomainDepStrategy.DOMAIN
    //endregion

    //region request mapping

    @JvmStatic
    fun getRequestMappingAnno(owner: PsiModifierListOwner): PsiAnnotation? {
        return REQUEST_MAPPING_ANNOS.firstNotNullOfOrNull { owner.getAnnotation(it) }
    }

    @JvmStatic
    fun hasRequestMappingAnno(psiMethod: PsiMethod): Boolean = getRequestMappingAnno(psiMethod) != null

    @JvmStatic
    fun needRequestMappingAnno(psiMethod: PsiMethod): PsiAnnotation {
        return getRequestMappingAnno(psiMethod)
            ?: throw PsiResolveException("方法 [${psiMethod.containingClass?.qualifiedName}#${psiMethod.name}] 缺少 RequestMapping 注解！")
    }

    @JvmStatic
    fun hasRequestMappingMethod(psiClass: PsiClass): Boolean = psiClass.methods.any { hasRequestMappingAnno(it) }
    //endregion

    //region code information

    /**
     * The code spec of a class declaration; null for a null class.
     */
    @JvmStatic
    fun toCodeInfoSpec(psiClass: PsiClass?): CodeInfoSpec? {
        if (psiClass == null) return null
        val qualifiedName = psiClass.qualifiedName ?: psiClass.name ?: return null
        val spec = CodeInfoSpec(qualifiedName, CodeSpecType.DECLARATION)
        spec.isInterface = psiClass.isInterface
        spec.isEnum = psiClass.isEnum
        spec.isAnnotationType = psiClass.isAnnotationType
        spec.isAbstract = psiClass.hasModifierProperty("abstract")
        spec.isTypeParam = psiClass is PsiTypeParameter
        spec.containingClassFqn = psiClass.containingClass?.qualifiedName
        spec.isInner = !spec.containingClassFqn.isNullOrBlank()
        spec.isWritable = isWritable(psiClass)
        spec.presentableText = psiClass.name
        if (psiClass.isEnum) {
            spec.enumConstants = getEnumConstants(psiClass, true)
        }
        // A fake scan stands for the class used with type arguments, named after its text.
        currentScan()?.codeMidMeta?.takeIf { it.isFake && it.realFqn == qualifiedName }?.let {
            spec.isFake = true
            spec.isParamReplace = true
            spec.canonicalText = it.codeFqn
            it.presentableText?.let { text -> spec.presentableText = text }
        }
        return spec
    }

    /** A class from a writable source file of the project, not from a library or compiled code. */
    private fun isWritable(psiClass: PsiClass): Boolean {
        if (psiClass is PsiCompiledElement) return false
        val file = psiClass.containingFile?.virtualFile ?: return false
        return file.isWritable && file.isInLocalFileSystem
    }

    /** The code spec of a type use. */
    @JvmStatic
    fun toCodeInfoSpec(psiType: PsiType): CodeInfoSpec {
        val erased = (psiType as? PsiClassType)?.rawType()?.canonicalText ?: psiType.canonicalText
        val spec = CodeInfoSpec(erased, CodeSpecType.TYPE)
        spec.canonicalText = psiType.canonicalText
        spec.presentableText = psiType.presentableText
        spec.isPrimitive = psiType is PsiPrimitiveType
        if (psiType is PsiArrayType) {
            spec.isArray = true
            spec.componentType = psiType.componentType.canonicalText
            spec.deepComponentType = psiType.deepComponentType.canonicalText
            spec.deepComponentName = psiType.deepComponentType.presentableText
        }
        if (psiType is PsiWildcardType) {
            spec.isWildcard = true
            spec.isExtends = psiType.isExtends
            spec.isSuper = psiType.isSuper
            spec.bound = psiType.bound?.canonicalText
        }
        if (psiType is PsiClassType) {
            val resolved = psiType.resolve()
            if (resolved is PsiTypeParameter) {
                spec.isTypeVar = true
                spec.bound = resolved.extendsListTypes.firstOrNull()?.canonicalText
            } else if (resolved != null) {
                spec.isInterface = resolved.isInterface
                spec.isEnum = resolved.isEnum
                spec.isAbstract = resolved.hasModifierProperty("abstract")
                spec.containingClassFqn = resolved.containingClass?.qualifiedName
                spec.isInner = !spec.containingClassFqn.isNullOrBlank()
                spec.isWritable = isWritable(resolved)
            }
        }
        return spec
    }

    /**
     * The constants of an enum class with their ordinal; withValue adds the constructor arguments by
     * parameter name. desc is the "desc"/"description" argument, else the doc comment.
     */
    @JvmStatic
    fun getEnumConstants(psiClass: PsiClass, withValue: Boolean): List<EnumConstant> {
        if (!psiClass.isEnum) return emptyList()
        return psiClass.fields.filterIsInstance<PsiEnumConstant>().mapIndexed { index, constant ->
            val enumConstant = EnumConstant()
            enumConstant.name = constant.name
            enumConstant.ordinal = index
            val values = LinkedHashMap<String, Any?>()
            if (withValue) {
                val args = constant.argumentList?.expressions ?: emptyArray()
                val params = constant.resolveConstructor()?.parameterList?.parameters
                args.forEachIndexed { i, arg ->
                    val key = params?.getOrNull(i)?.name ?: "arg$i"
                    values[key] = resolveMemberValue(arg)
                }
            }
            enumConstant.value = values
            enumConstant.desc = (values["desc"] ?: values["description"])?.toString()
                ?: constant.docComment?.descriptionElements?.joinToString("") { it.text }?.trim()?.takeIf { it.isNotBlank() }
            enumConstant
        }
    }
    //endregion

    //region types

    fun toTypeInfo(psiType: PsiPrimitiveType): MdTypeInfo {
        val typeInfo = MdTypeInfo()
        typeInfo.type = psiType.boxedTypeName?.let { MdType.fromFqn(it) } ?: MdType.UNKNOWN
        typeInfo.primitive = true
        typeInfo.presentableText = psiType.presentableText
        typeInfo.codeInformation = CodeInformation(toCodeInfoSpec(psiType))
        return typeInfo
    }

    /**
     * A bounded wildcard stands for its bound; an unbounded one for java.lang.Object.
     */
    fun toTypeInfo(psiType: PsiWildcardType): MdTypeInfo {
        val bound = psiType.bound
        val typeInfo = bound?.toTypeInfo()?.copy() ?: MdTypeInfo().also { it.type = MdType.UNKNOWN }
        typeInfo.presentableText = psiType.presentableText
        typeInfo.codeInformation = CodeInformation(toCodeInfoSpec(psiType))
        return typeInfo
    }

    /**
     * An array is a collection with its component type as only item type.
     */
    fun toTypeInfo(psiType: PsiArrayType): MdTypeInfo {
        val typeInfo = MdTypeInfo()
        typeInfo.type = MdType.LIST
        typeInfo.collectable = true
        typeInfo.itemTypes = listOf(psiType.componentType.toTypeInfo())
        typeInfo.presentableText = psiType.presentableText
        typeInfo.codeInformation = CodeInformation(toCodeInfoSpec(psiType))
        return typeInfo
    }

    /**
     * Basic types (String, Integer, Date, ...) and collections (List, Set, Map and their subtypes,
     * with their type arguments as item types) map directly; a type variable takes the type given to
     * the current fake scan; any other class becomes a reference to its metadata.
     */
    fun toTypeInfo(psiType: PsiClassType): MdTypeInfo {
        val canonicalText = psiType.canonicalText
        currentScan()?.typeInfoMap?.get(canonicalText)?.let { return it.copy() }

        val rawFqn = psiType.rawType().canonicalText
        val direct = MdType.fromFqn(rawFqn)
        val typeInfo = if (direct.group == MdTypeGroup.PRIMITIVE) {
            MdTypeInfo().also {
                it.type = direct
                it.primitive = true
            }
        } else {
            // List, Set and Map need no resolving; other classes must resolve.
            val psiClass = if (direct != MdType.UNKNOWN) null else psiType.needResolve()
            val collectionType = if (psiClass == null) direct else collectionTypeOf(psiClass)
            when {
                psiClass is PsiTypeParameter -> toTypeVarInfo(psiClass)
                collectionType != null -> MdTypeInfo().also {
                    it.type = collectionType
                    it.collectable = true
                    it.itemTypes = psiType.parameters.map { param -> param.toTypeInfo() }
                }
                psiType.parameters.isNotEmpty() -> toMetaObjTypeInfoWithParam(psiType, psiClass!!)
                else -> toMetaObjTypeInfoWithoutParam(psiType, psiClass!!)
            }
        }
        if (typeInfo.presentableText.isNullOrBlank()) {
            typeInfo.presentableText = psiType.presentableText
        }
        if (typeInfo.codeInformation == null) {
            typeInfo.codeInformation = CodeInformation(toCodeInfoSpec(psiType))
        }
        currentScan()?.typeInfoMap?.put(canonicalText, typeInfo)
        return typeInfo
    }

    /** The type info of a class used without type arguments. */
    fun PsiClass.toTypeInfo(): MdTypeInfo {
        val psiType = JavaPsiFacade.getElementFactory(project).createType(this)
        return toTypeInfo(psiType)
    }

    private fun collectionTypeOf(psiClass: PsiClass): MdType? {
        return when {
            InheritanceUtil.isInheritor(psiClass, MdType.MAP.fqn) -> MdType.MAP
            InheritanceUtil.isInheritor(psiClass, MdType.SET.fqn) -> MdType.SET
            InheritanceUtil.isInheritor(psiClass, "java.util.Collection") -> MdType.LIST
            psiClass.qualifiedName == "java.util.Collection" -> MdType.LIST
            else -> null
        }
    }

    private fun toTypeVarInfo(typeParameter: PsiTypeParameter): MdTypeInfo {
        val name = typeParameter.name ?: ""
        currentScan()?.typeParameters?.get(name)?.let { return it.copy() }
        return MdTypeInfo().also {
            it.type = MdType.UNKNOWN
            it.presentableText = name
        }
    }

    /**
     * A generic class used with type arguments is scanned as a fake class named after its text, with
     * the arguments bound to the class's type parameters.
     */
    private fun toMetaObjTypeInfoWithParam(psiType: PsiClassType, psiClass: PsiClass): MdTypeInfo {
        if (!inScan()) {
            return toMetaObjTypeInfoWithoutParam(psiType, psiClass)
        }
        val itemTypes = psiType.parameters.map { it.toTypeInfo() }
        val typeParameters = psiClass.typeParameters
            .mapIndexedNotNull { index, param -> itemTypes.getOrNull(index)?.let { (param.name ?: "") to it } }
            .toMap()
        val fakeFqn = psiType.canonicalText
        val codeMidMeta = ScanContext.findIndexedMeta(fakeFqn)
            ?: psiClass.project.getService(ScanService::class.java)
                .scanFakeClass(psiClass, fakeFqn, typeParameters, psiType.presentableText)
        val typeInfo = toObjTypeInfo(codeMidMeta)
        typeInfo.itemTypes = itemTypes
        log.debug(ToTypeInfoItemTypesMessage(psiType, typeInfo))
        return typeInfo
    }

    /**
     * A class used without type arguments refers to the metadata the scan gives it; the class is
     * scanned as a dependency when not indexed yet. Outside a scan, only the name is known.
     */
    private fun toMetaObjTypeInfoWithoutParam(psiType: PsiClassType, psiClass: PsiClass): MdTypeInfo {
        val fqn = psiClass.qualifiedName ?: psiType.canonicalText
        if (!inScan()) {
            log.warn(FindMetaByFqnMessage)
            val info = MdTypeInfo()
            info.type = MdType.STRUCTURE_OBJECT
            info.objectName = MdReference(name = psiClass.name)
            log.debug(ToMetaObjTypeInfoWithoutParamMessage(psiType, info))
            return info
        }
        val codeMidMeta = ScanContext.findIndexedMeta(fqn) ?: run {
            runCatching { currentScan()?.scanModule }.getOrNull()
                ?.let { module -> log.debug(GetObjectCodeMidMetaMessage(fqn, module)) }
            psiClass.project.getService(ScanService::class.java).scanDependentClass(psiClass)
        }
        return toObjTypeInfo(codeMidMeta)
    }

    private fun toObjTypeInfo(codeMidMeta: CodeMidMeta): MdTypeInfo {
        val typeInfo = MdTypeInfo()
        val file = getModuleAndLayerMatchMeta(codeMidMeta)
        typeInfo.type = when (file?.kind) {
            MdKind.DOMAIN_OBJECT -> MdType.DOMAIN_OBJECT
            MdKind.CUSTOM_OBJECT -> MdType.CUSTOM_OBJECT
            MdKind.STRUCTURE_OBJECT -> MdType.STRUCTURE_OBJECT
            null -> MdType.UNKNOWN
            else -> MdType.STRUCTURE_OBJECT
        }
        typeInfo.objectName = file?.toReference()
        typeInfo.presentableText = codeMidMeta.presentableText
        return typeInfo
    }

    /**
     * Of the metadata scanned from one class, the one in the module of the current scan (and in its
     * layer when domain classes depend on domain objects); else the main one.
     */
    private fun getModuleAndLayerMatchMeta(codeMidMeta: CodeMidMeta): MdFile? {
        val files = codeMidMeta.allMeta.filterIsInstance<MdFile>()
        val scanContext = currentScan()
        val current = scanContext?.currentMeta as? MdFile ?: return files.firstOrNull()
        val matched = files.firstOrNull {
            if (isDomainDepToDomain) it.isModuleAndLayerMatch(current) else it.isModuleMatch(current)
        }
        val scanModule = runCatching { scanContext.scanModule }.getOrNull()
        if (matched == null && files.isNotEmpty() && scanModule != null) {
            log.debug(DoCreateModuleAndLayerMatchMetadataMessage(files.first(), scanModule, scanContext))
        } else if (matched != null) {
            log.trace(GetModuleAndLayerMatchMetaMessage("[${codeMidMeta.codeFqn}] 匹配到元数据 [${matched.qname}]"))
        }
        return matched ?: files.firstOrNull()
    }

    /**
     * Down through collections and maps to the innermost item type (the value type for a map).
     */
    @JvmStatic
    fun getDeepComponentTypeFromTypes(typeInfo: MdTypeInfo): MdTypeInfo {
        var current = typeInfo
        while (true) {
            val group = current.type.group
            val items = current.itemTypes
            if ((group == MdTypeGroup.COLLECTION || group == MdTypeGroup.MAP) && !items.isNullOrEmpty()) {
                current = items.last()
            } else {
                return current
            }
        }
    }

    @JvmName("deepComponentTypeOf")
    fun MdTypeInfo.getDeepComponentTypeFromTypes(): MdTypeInfo = getDeepComponentTypeFromTypes(this)
    //endregion

    //region fields and methods

    @JvmStatic
    @JvmOverloads
    fun convertField(psiField: PsiField, handleRequired: Boolean = true): MdField {
        return fillField(MdField(), psiField, handleRequired)
    }

    private fun <T : MdField> fillField(field: T, psiField: PsiField, handleRequired: Boolean): T {
        val (displayName, description, _) = getNameAndDesc(psiField.getAnnotation(BizWorksAnnotation.FIELD.fqn))
        field.name = psiField.name
        field.displayName = displayName
        field.description = description
        field.inherited = false
        field.typeInfo = psiField.type.toTypeInfo()
        field.isRequired = if (handleRequired) isRequiredByAnno(psiField) else false
        return field
    }

    /**
     * The fields of the class itself that pass the filter, leaving out transient and JSON-ignored
     * ones.
     */
    @JvmStatic
    fun getMdFields(psiClass: PsiClass, filter: (PsiField) -> Boolean, requiredField: Boolean): List<MdField> {
        return psiClass.fields
            .filter { filter(it) }
            .filterNot { PsiIgnores.shouldIgnoreForTransient(it) || PsiIgnores.shouldIgnoreForJackson(it) }
            .map { convertField(it, requiredField) }
    }

    /**
     * A data model field, with the column settings of JPA's Column or MyBatis-Plus' TableField /
     * TableId; null for a field marked as not stored (TableField(exist = false)).
     */
    @JvmStatic
    fun convertDataField(psiField: PsiField): MdDataField? {
        val tableField = psiField.getAnnotation("com.baomidou.mybatisplus.annotation.TableField")
        if (tableField != null && resolveAttributeValue(tableField, "exist", true) == false) {
            return null
        }
        val field = fillField(MdDataField(), psiField, true)
        val column = psiField.getAnnotation("javax.persistence.Column")
            ?: psiField.getAnnotation("jakarta.persistence.Column")
        val tableId = psiField.getAnnotation("com.baomidou.mybatisplus.annotation.TableId")
        field.marshalName = stringAttr(column, "name") ?: stringAttr(tableField, "value")
            ?: stringAttr(tableId, "value") ?: psiField.name
        if (column != null) {
            (resolveAttributeValue(column, "unique", true) as? Boolean)?.let { field.unique = it }
            (resolveAttributeValue(column, "nullable", true) as? Boolean)?.let { if (!it) field.isRequired = true }
            (resolveAttributeValue(column, "length", true) as? Number)?.let { field.maxLength = it.toInt() }
            (resolveAttributeValue(column, "precision", true) as? Number)?.let { field.precision = it.toInt() }
            (resolveAttributeValue(column, "scale", true) as? Number)?.let { field.scale = it.toInt() }
        }
        if (tableId != null) {
            field.unique = true
        }
        return field
    }

    /**
     * The methods of the class itself (no constructors, equals or hashCode) that pass the filter.
     */
    @JvmStatic
    fun getMdMethods(psiClass: PsiClass, filter: (PsiMethod) -> Boolean): List<MdMethod> {
        return psiClass.methods
            .filter { !it.isConstructor && !PsiIgnores.isIgnore(it) && filter(it) }
            .map { convertMethod(it) }
    }

    @JvmStatic
    fun convertMethod(psiMethod: PsiMethod): MdMethod = fillMethod(MdMethod(), psiMethod)

    @JvmStatic
    fun convertOperation(psiMethod: PsiMethod): MdOperation = fillMethod(MdOperation(), psiMethod)

    /**
     * A business operation keeps its inputs and output on its API operation.
     */
    @JvmStatic
    fun convertBusinessOperation(psiMethod: PsiMethod): MdBusinessOperation {
        val operation = fillSign(MdBusinessOperation(), psiMethod)
        operation.apiOperation = fillMethod(MdApiOperation(), psiMethod)
        return operation
    }

    private fun <T : MdMethod> fillSign(method: T, psiMethod: PsiMethod): T {
        val (displayName, description, code) = getNameAndDesc(psiMethod.getAnnotation(BizWorksAnnotation.METHOD.fqn))
        // The method annotation's code is the metadata name; the Java name stays as code name.
        method.name = code ?: psiMethod.name
        method.codeName = psiMethod.name
        method.displayName = displayName
        method.description = description
        method.inherited = false
        return method
    }

    private fun <T : MdMethod> fillMethod(method: T, psiMethod: PsiMethod): T {
        fillSign(method, psiMethod)
        method.inputs = psiMethod.getMdInputs()
        method.output = getMdOutput(psiMethod)
        return method
    }

    fun PsiMethod.getMdInputs(): List<MdInput> {
        return parameterList.parameters.map { param -> MdInput().also { it.mergeToInput(param) } }
    }

    /**
     * Takes name, type, texts and required flag of the parameter into the input; texts the
     * parameter annotation leaves out keep their value.
     */
    fun MdInput.mergeToInput(psiParameter: PsiParameter) {
        val (displayName, description, _) = getNameAndDesc(psiParameter.getAnnotation(BizWorksAnnotation.PARAMETER.fqn))
        this.name = psiParameter.name
        displayName?.let { this.displayName = it }
        description?.let { this.description = it }
        this.typeInfo = psiParameter.type.toTypeInfo()
        this.isRequired = isRequiredByAnno(psiParameter)
    }

    /**
     * Null for void and constructors; the description comes from the return value annotation.
     */
    @JvmStatic
    fun getMdOutput(psiMethod: PsiMethod): MdOutput? {
        val returnType = psiMethod.returnType ?: return null
        if (returnType == PsiType.VOID) return null
        val output = MdOutput()
        val (displayName, description, _) = getNameAndDesc(psiMethod.getAnnotation(BizWorksAnnotation.RETURN_VALUE.fqn))
        output.displayName = displayName
        output.description = description
        output.typeInfo = returnType.toTypeInfo()
        return output
    }
    //endregion

    //region metadata of classes

    /**
     * The main metadata of a class the current scan depends on (scanned now when not indexed yet).
     */
    @JvmStatic
    fun getDependentMetadata(psiClass: PsiClass): Metadata? {
        val fqn = psiClass.qualifiedName ?: return null
        val codeMidMeta = ScanContext.findIndexedMeta(fqn)
            ?: psiClass.project.getService(ScanService::class.java).scanDependentClass(psiClass)
        return codeMidMeta.metaRef
    }

    /**
     * Extension attributes of platform metadata: each Attribute(key, value) annotation on the class,
     * with the file and line of the class.
     */
    @JvmStatic
    fun handleExtInfo(psiClass: PsiClass, meta: MdFile) {
        val attributes = psiClass.annotations.filter { it.qualifiedName == BwafAnnotations.ATTRIBUTE }
        if (attributes.isEmpty()) return
        val ext = meta.ext ?: com.alibaba.bizworks.ads.meta.lang.MdExtInfo()
        attributes.forEach {
            ext.addAttribute(
                stringAttr(it, BwafAnnotations.AttributeAttr.KEY),
                stringAttr(it, BwafAnnotations.AttributeAttr.VALUE)
            )
        }
        val file = psiClass.containingFile
        ext.filePath = file?.virtualFile?.path
        val document = file?.viewProvider?.document
        if (document != null) {
            ext.lineNumber = document.getLineNumber(psiClass.textOffset) + 1
        }
        meta.ext = ext
    }
    //endregion
}
