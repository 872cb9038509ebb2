/*
 * Turns the PSI class held in a ScanContext into MdFile metadata of type T, filling name, display
 * text, origin, fields and methods from the class and its annotations. The public scan entry runs
 * a fixed template: init puts a T into context.currentMeta, then beforeConverter, doConverter and
 * afterConverter run in turn. doConverter sets the signature, registers the metadata globally,
 * reads the main annotations, resolves sub-members and finally calls finish. State travels only
 * through the context (clazz, currentMeta, codeMidMeta, metaName), so subclasses override hooks
 * rather than the sequence.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.OriginType
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.CustomConfigServiceI
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.CustomConfigKey
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.converter.ScanConverter
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.domain.sync.framework.meta.util.MetaAnnotationMapper
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiIgnores
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanHelper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.GlobalScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.utils.psi.isFinal
import com.alibaba.bizworks.ide.plugin.utils.psi.isPrivate
import com.alibaba.bizworks.ide.plugin.utils.psi.isStatic
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

abstract class MdFileScanConverter<T : MdFile> : ScanConverter {

    /**
     * Only a ScanContext is accepted; any other object, including null, throws BizWorksException
     * before any conversion starts.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun scan(context: Any?) = when (context) {
        is ScanContext -> scan(context)
        else -> throw BizWorksException("context 类型错误")
    }

    protected open fun scan(context: ScanContext) {
        // Must run first: getMeta, used by every later step, only casts whatever init left in
        // context.currentMeta.
        this.init(context)

        this.beforeConverter(context)
        this.doConverter(context)
        this.afterConverter(context)
    }

    protected open fun init(context: ScanContext) {
        // The returned metadata is ignored here; what matters is that context.currentMeta now
        // holds an instance of supportClass.
        this.initMeta(context)
        this.begin(context)
    }

    protected open fun doConverter(context: ScanContext) {
        val meta = this.getMeta(context)

        this.convertSign(context, meta)
        this.registerMeta(context, meta)

        this.convertMain(context, meta)
        this.convertSubs(context, meta)

        this.finish(context, meta)
    }

    private fun begin(context: ScanContext) {

    }

    /**
     * Reuses a pre-set currentMeta when it is an instance of supportClass or a subclass of it;
     * otherwise a new instance replaces it, and createInstance throws if supportClass has no
     * constructor callable without arguments.
     */
    @Suppress("UNCHECKED_CAST")
    private fun initMeta(context: ScanContext): Metadata {
        //先尝试从 context 取
        val existMeta = context.currentMeta
        if (existMeta != null) {
            if (supportClass.java.isAssignableFrom(existMeta::class.java)) {
                return existMeta
            }
        }

        //再尝试 new 一个
        val meta = supportClass.createInstance()
        context.currentMeta = meta
        return meta
    }

    /**
     * Decides both which metadata type is created and, by default, which annotations count as
     * supporting ones.
     */
    protected abstract val supportClass: KClass<T>;

    @Suppress("UNCHECKED_CAST")
    protected open val annoFqnList: List<String>
        get() = MetaAnnotationMapper.toAnnoFqn(supportClass)

    protected open fun beforeConverter(context: ScanContext) {
    }

    protected open fun afterConverter(context: ScanContext) {
    }

    protected open fun finish(context: ScanContext, meta: T) {
    }

    /**
     * Nested classes pass their enclosing class name so PsiMetaMapper can build the name from it,
     * context.metaName and the simple class name.
     */
    protected open fun convertSign(context: ScanContext, meta: T) {
        val clazz: PsiClass = this.getClass(context)

        meta.name = PsiMetaMapper.getMetaName(clazz.name, context.metaName, clazz.containingClass?.name)
        meta.module = ScanHelper.getModule(context)
    }

    /**
     * Only nested classes get an owner; if the enclosing class's metadata is not an MdFile, the
     * safe cast leaves owner null.
     */
    protected fun resolveContainingAsOwner(clazz: PsiClass, meta: T) {
        val containingClass: PsiClass? = clazz.containingClass
        if (containingClass != null)
            meta.owner = PsiMetaMapper.getDependentMetadata(containingClass) as? MdFile
    }

    protected open fun convertMain(context: ScanContext, meta: T) {
        //处理自定义注解 - 主射信息
        val supportAnnotations = this.getSupportAnnotations(context, meta)

        // Annotations are read before the blank-name fallback below, so an annotation's display
        // name takes priority over the plain name.
        if (supportAnnotations.isNotEmpty()) {
            this.runWithSupportAnnotations(context, meta, supportAnnotations)
        }

        //如果 displayName 是空的，使用 name
        this.sureDisplayNameNotBlank(context, meta)

        // A null or blank presentable text from codeMidMeta falls back to the possibly
        // annotation-renamed name.
        meta.presentableText = context.codeMidMeta.presentableText.takeIf { !it.isNullOrBlank() } ?: meta.name

        //code information
        meta.codeInformation = CodeInformation(spec = PsiMetaMapper.toCodeInfoSpec(this.getClass(context)))

        //设置 origin type
        meta.origin = getOriginType(meta, context)
        // Both CODE and FAKE origins end up read-only on the platform side; only PLATFORM metadata
        // is editable.
        meta.platformReadOnly = meta.origin != OriginType.PLATFORM

        //如果为平台注解，处理扩展属性
        if (meta.origin == OriginType.PLATFORM) {
            PsiMetaMapper.handleExtInfo(this.getClass(context), meta)
        }
    }

    open fun sureDisplayNameNotBlank(context: ScanContext, meta: T) {
        //如果 displayName 是空的，使用 name
        if (meta.displayName.isNullOrBlank()) {
            meta.displayName = meta.name
        }
    }

    protected open fun runWithSupportAnnotations(context: ScanContext, meta: T, psiAnnotations: List<PsiAnnotation>) {
        psiAnnotations.forEach { this.runWithSupportAnnotation(context, meta, it) }
    }

    protected open fun runWithSupportAnnotation(context: ScanContext, meta: T, psiAnnotation: PsiAnnotation) {
        this.readDisNameAndDesc(context, meta, psiAnnotation)
    }

    /**
     * One annotation per listed FQN that the class carries; absent ones are dropped, and the
     * result keeps annoFqnList order.
     */
    protected open fun getSupportAnnotations(context: ScanContext, meta: T): List<PsiAnnotation> {
        val psiClass = this.getClass(context)
        return this.annoFqnList.mapNotNull { psiClass.getAnnotation(it) }
    }

    // 读取 displayName & description
    protected open fun readDisNameAndDesc(context: ScanContext, meta: T, psiAnnotation: PsiAnnotation) {
        // displayName and description are filled only while still null, so with several
        // annotations the first one supplying a value wins; a blank value already set is kept.
        val (displayName, description, codeName) = PsiMetaMapper.getNameAndDesc(psiAnnotation)

        (meta as MdFile).apply {
            if (this.displayName == null) {
                this.displayName = displayName
            }

            if (this.description == null) {
                this.description = description
            }

            // The old name moves into codeName. Example: name "A", first annotation codeName "x",
            // second "y" gives name "x" then "y", with codeName "A" then "x".
            if (codeName != null) {
                this.codeName = this.name
                this.name = codeName
            }
        }
    }

    // 处理子属性
    @Suppress("UNCHECKED_CAST")
    protected open fun convertSubs(context: ScanContext, meta: T) {
        // Metadata that is not PLATFORM may skip sub-resolution; the skip is recorded on
        // codeMidMeta and fields, methods and moreSubs are all bypassed. Relies on convertMain
        // having already set origin.
        if ((meta.origin == OriginType.PLATFORM).not() && ScanHelper.dontResolveSub(context, meta)) {
            context.codeMidMeta.isSkipStubs = true
            return
        }

        if (this.isScanFields(context, meta)) {
            this.convertFields(context, meta)
        }

        if (this.isScanMethods(context, meta)) {
            this.convertMethods(context, meta)
        }

        this.moreSubs(context, meta)
    }

    /**
     * Both scan switches default to false, so the base class resolves no fields or methods unless
     * a subclass opts in.
     */
    protected open fun isScanFields(context: ScanContext, meta: T): Boolean {
        return false
    }

    protected open fun isScanMethods(context: ScanContext, meta: T): Boolean {
        return false
    }

    protected open fun moreSubs(context: ScanContext, meta: T) {
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun convertFields(context: ScanContext, meta: T) {
        // Fields are requested as required for STRUCTURE_OBJECT metadata and for any metadata that
        // is not platform-originated.
        val requiredField = meta.kind == MdKind.STRUCTURE_OBJECT || meta.isPlatform().not()
        meta.fields = PsiMetaMapper.getMdFields(
            this.getClass(context),
            { this.fieldFilter(it) },
            requiredField
        )

        // Gives each field a back-reference to the metadata it was read into.
        meta.fields?.forEach { it.owner = meta }
    }

    /**
     * A field must pass the configured modifier rules and carry the FIELD annotation.
     */
    protected open fun fieldFilter(psiField: PsiField): Boolean {
        return customFieldFilter(psiField) &&
                psiField.hasAnnotation(BizWorksAnnotation.FIELD.fqn)
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun convertMethods(context: ScanContext, meta: T) {
        meta.methods = PsiMetaMapper.getMdMethods(this.getClass(context)) { this.methodFilter(it) }
        meta.methods?.forEach {
            it.owner = meta
            it.inputs?.forEach { p -> p.owner = meta }
            it.output?.apply { this.owner = meta }
        }
    }

    protected open fun methodFilter(psiMethod: PsiMethod): Boolean {
        return this.customMethodFilter(psiMethod) && psiMethod.hasAnnotation(BizWorksAnnotation.METHOD.fqn)
    }

    protected open fun customFieldFilter(psiField: PsiField): Boolean {
        if (PsiIgnores.isIgnore(psiField, false)) {
            return false
        }

        // The return inside let exits the method directly; the trailing true applies only when the
        // field has no modifier list.
        return psiField.modifierList?.let { modifierList ->
            val customConfig = CustomConfigServiceI.getInstance()
            val isScanFieldStatic = customConfig.booleanValue(CustomConfigKey.SCAN_FIELD_STATIC.code)
            val isScanFieldFinal = customConfig.booleanValue(CustomConfigKey.SCAN_FIELD_FINAL.code)
            // A modifier excludes a field only while its scan setting is false: with static
            // allowed and final not, a static final field is still rejected.
            val staticResult = if (isScanFieldStatic) true else !modifierList.isStatic
            val finalResult = if (isScanFieldFinal) true else !modifierList.isFinal
            return staticResult && finalResult
        } ?: true
    }

    protected open fun customMethodFilter(psiMethod: PsiMethod): Boolean {
        // Same rule as for fields with private added; all three checks must pass for a method to
        // be kept.
        return psiMethod.modifierList.let { modifierList ->
            val customConfig = CustomConfigServiceI.getInstance()
            val isScanMethodPrivate = customConfig.booleanValue(CustomConfigKey.SCAN_METHOD_PRIVATE.code)
            val isScanMethodStatic = customConfig.booleanValue(CustomConfigKey.SCAN_METHOD_STATIC.code)
            val isScanMethodFinal = customConfig.booleanValue(CustomConfigKey.SCAN_METHOD_FINAL.code)
            val privateResult = if (isScanMethodPrivate) true else !modifierList.isPrivate
            val staticResult = if (isScanMethodStatic) true else !modifierList.isStatic
            val finalResult = if (isScanMethodFinal) true else !modifierList.isFinal
            staticResult && finalResult && privateResult
        }
    }

    // 注册当前元数据
    protected open fun registerMeta(context: ScanContext, meta: T) {
        val globalScanContext: GlobalScanContext = ScanContext.globalScanContext()
        // Namespace is generated after convertSign has set name and module, before codeMidMeta and
        // the metadata are registered globally.
        meta.genAndUpdateNamespace()
        globalScanContext.register(context.codeMidMeta)
        globalScanContext.bind(meta)
    }

    protected fun getClass(context: ScanContext): PsiClass {
        // Throws NullPointerException when the context carries no class.
        return context.clazz!!
    }

    @Suppress("UNCHECKED_CAST")
    protected fun getMeta(context: ScanContext): T {
        // The cast to T is unchecked because of erasure, so a wrong type would surface only where
        // T's members are used.
        return context.currentMeta as T
    }

    protected fun getOriginType(meta: T, context: ScanContext): OriginType {
        val codeSpec = meta.codeSpec!!
        // Checks in order: a fake code meta wins, then a non-writable code spec means CODE, then
        // any supporting annotation means PLATFORM. A null codeSpec throws before any check.
        return when {
            context.codeMidMeta.isFake -> OriginType.FAKE
            !codeSpec.isWritable -> OriginType.CODE
            this.getSupportAnnotations(context, meta).isNotEmpty() -> OriginType.PLATFORM
            else -> OriginType.CODE
        }
    }
}
