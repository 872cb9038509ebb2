/*
 * Project service that turns Java classes into metadata by running the converter of each matching
 * scan rule, collecting every scanned class in a GlobalScanContext. Each entry point opens that
 * context with ScanContext.runWithGlobal and scans through scanClass. Then
 * validAndFilterCloneResult resolves qname clashes and duplicate method names before the context
 * is packed into a ScanResult. Full scans store the result in preScanResult and notify listeners,
 * while the update paths pass the scanned MdFiles to MetadataService.saveMeta. The service also
 * tracks at most one scan error dialog.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.OriginType
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.MetaChangeInfo
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.ScanManagerImpl
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.ScanRuleManager
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.CodeMidMeta
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.GlobalScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanControllerResult
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanError
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanErrorType
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanResult
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.Severity
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.google.common.collect.HashMultimap
import com.intellij.lang.java.JavaLanguage
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.search.GlobalSearchScopes
import com.intellij.psi.search.searches.AllClassesSearch
import mu.KotlinLogging
import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport

private val SCAN_RESULT_CHANGE_KEY = "preScanResult"

/**
 * The superclass receives the project's ScanRuleService cast to ScanRuleManager, so construction
 * fails with ClassCastException if that service does not implement it.
 */
@Service
class ScanService(val project: Project) : ScanManagerImpl(
    project.getService(ScanRuleService::class.java) as ScanRuleManager
) {
    companion object {
        private val log = KotlinLogging.logger {}
    }

    /**
     * Listeners added through registerPropertyChangeSupport get "preScanResult" events from
     * scanAllMeta and cleanScanResult.
     */
    private val changeSupport = PropertyChangeSupport(this)

    fun registerPropertyChangeSupport(listener: PropertyChangeListener) {
        changeSupport.addPropertyChangeListener(listener)
    }


    /**
     * Written by saveScanResult and read by filterPlatformMeta; it is volatile, so readers on
     * other threads see the latest reference.
     */
    @Volatile
    var preScanResult: ScanResult? = null

    @Volatile
    var preScanControllerResult: ScanControllerResult? = null

    fun cleanScanResult() {
        preScanResult = null
        preScanControllerResult = null
        // Both values are null, yet the event still fires, because PropertyChangeSupport only
        // suppresses events whose old and new values are equal and non-null.
        changeSupport.firePropertyChange("preScanResult", null, null)
    }

    /**
     * Scans every production Java class inside one global context, giving each class a fresh
     * ScanContext and skipping classes without a qualified name, such as anonymous ones. After the
     * loop, clashes are resolved, the result is stored and the result is announced with a null old
     * value.
     */
    override fun scanAllMeta(): ScanResult {
        val classList = getAllClassToScan()
        return ScanContext.runWithGlobal(project) { globalScanContext ->
            classList.forEach { psiClass ->
                val fqn = psiClass.qualifiedName ?: return@forEach
                val context = ScanContext(CodeMidMeta(fqn = fqn, refPsiElement = psiClass))
                scanClass(psiClass, context)
            }
            this@ScanService.validAndFilterCloneResult(globalScanContext)
            saveScanResult(globalScanContext)
        }.also { result ->
            changeSupport.firePropertyChange("preScanResult", null, result)
        }
    }

    private fun saveScanResult(globalScanContext: GlobalScanContext): ScanResult {
        val scanResult = toScanResult(globalScanContext)
        this.preScanResult = scanResult
        return scanResult
    }

    /**
     * Builds the result from the context's four collections and also attaches the context itself,
     * so callers can reach other state such as toDeleteFqn.
     */
    internal fun toScanResult(globalScanContext: GlobalScanContext): ScanResult {
        val scanResult = ScanResult(
            globalScanContext.finishedFqn,
            globalScanContext.indexedFqn,
            globalScanContext.scanningFqn,
            globalScanContext.errors
        )
        scanResult.globalScanContext = globalScanContext
        return scanResult
    }

    /**
     * Post-processes a finished scan in place. Entries registered for deletion are removed first,
     * and the rest are cloned and grouped by metaQname. Entries without a qname are skipped here
     * and so are missing from the rebuilt map at the end. Qname clashes and duplicate method names
     * become errors on the context, and finishedFqn ends with one survivor per qname, keyed by
     * codeFqn.
     */
    internal fun validAndFilterCloneResult(globalScanContext: GlobalScanContext) {
        globalScanContext.remove()
        val rsMap = globalScanContext.finishedFqn
        val qnameMap = LinkedHashMap<String, CodeMidMeta>()
        val duplicate = HashMultimap.create<String, CodeMidMeta>()

        rsMap.asSequence()
            .filter { it.value.metaQname?.isNotBlank() ?: false }
            .forEach { (fqn, midMeta) ->
                val newMidMeta = Copier.clone(midMeta)
                val qname = newMidMeta.metaQname!!
                // put returns the entry already stored under this qname, so a non-null value means
                // two classes map to the same model.
                qnameMap.put(qname, newMidMeta)?.let { pre ->
                    /* 冲突*/
                    if (!(!newMidMeta.isFake && !newMidMeta.isSkipStubs && newMidMeta.metaRef.let { it is MdFile && it.codeSpec?.isWritable == true })
                        && (!pre.isFake && !pre.isSkipStubs && pre.metaRef.let { it is MdFile && it.codeSpec?.isWritable == true })
                    ) {
                        // The newer entry has already replaced the older one. It is reverted only
                        // when the older one is a real writable file (not fake, not skipping
                        // stubs, an MdFile whose codeSpec is writable) and the newer one is not.
                        // Example: A is writable and B is fake, both with qname q; B comes second,
                        // fails the test while A passes, so A is kept.
                        qnameMap[qname] = pre
                    }
                    // The first clash on a qname also records the earlier entry, so the multimap
                    // ends up holding every colliding meta; three classes on one qname give three
                    // values.
                    if (!duplicate.containsKey(qname)) {
                        duplicate.put(qname, pre)
                    }
                    duplicate.put(qname, newMidMeta)
                }

            }
        if (!duplicate.isEmpty) {
            duplicate.keySet().forEach { qname ->
                val metas = duplicate.get(qname).filter { !it.isFake }
                // Fake entries are left out of the report, so a clash made only of fake entries is
                // logged rather than shown to the user.
                if (metas.isEmpty()) {
                    log.warn { "存在 fake 类型冲突，未提示用户: " + json.writeValueAsString(duplicate.get(qname)) }
                    return@forEach
                }

                val midMeta = qnameMap[qname]
                val message = StringBuilder()
                    .append("以下类扫描为模型后相互覆盖:")
                    .append(metas.joinToString(",", "[", "]") { it.realFqn })
                    .append("，请修改。")
                    .append(midMeta?.let { "\n重复的类中，暂时只保留了[${midMeta.realFqn}]。其他被忽略" } ?: "")
                    .toString()
                globalScanContext.registerError(
                    ScanError(
                        message = message,
                        refPsiElement = midMeta?.refPsiElement,
                        type = ScanErrorType.CLASS_NAME_CONFLICT,
                        severity = Severity.ERROR
                    )
                )
            }
        }

        // 校验同名方法
        qnameMap.entries.forEach { (qname, midMeta) ->
            val metas = midMeta.allMeta
            // Each survivor's MdFiles are filtered in place so only the first method of each name
            // remains, and the dropped names are gathered into one error per class.
            val duplicateMethods = LinkedHashSet<String>()
            metas.forEach { metadata ->
                if (metadata is MdFile) {
                    duplicateMethods += validAndFilterSameNameMethod(metadata)
                }
            }

            if (duplicateMethods.isNotEmpty()) {
                globalScanContext.registerError(
                    ScanError(
                        message = "类[${midMeta.realFqn}]的方法${
                            duplicateMethods.joinToString(
                                ",",
                                "[",
                                "]"
                            )
                        }重复,请修改。重复的方法暂时仅会保留第一个，其他被忽略。",
                        refPsiElement = midMeta.refPsiElement,
                        type = ScanErrorType.METHOD_NAME_CONFLICT,
                        severity = Severity.ERROR
                    )
                )
            }
        }

        // 重新规划 fqn
        val newFinishedResult = LinkedHashMap<String, CodeMidMeta>()
        // Survivors are re-keyed by code fqn; losers of a qname clash and entries with no qname
        // are not carried over.
        qnameMap.entries.forEach { (qname, midMeta) ->
            newFinishedResult[midMeta.codeFqn] = midMeta
        }
        globalScanContext.finishedFqn.clear()
        globalScanContext.finishedFqn.putAll(newFinishedResult)
    }

    /**
     * Scans a class needed by another scan and returns its CodeMidMeta. The dependent context's
     * parent, when there is one, records this fqn as a dependency, and the ScanResult built inside
     * is discarded. A class without a qualified name raises BizWorksException.
     */
    fun scanDependentClass(psiClass: PsiClass): CodeMidMeta {
        val fqn = psiClass.qualifiedName
            ?: throw BizWorksException("依赖的类 ${psiClass.name} $psiClass 无 qualifiedName, 请检查！")

        log.trace { "${fqn} 作为依赖类被扫描" }
        val context = ScanContext.newDependentContext(CodeMidMeta(fqn = fqn, refPsiElement = psiClass))
        ScanContext.runWithGlobal { globalScanContext ->
            context.parent?.let {
                it.codeMidMeta.addDependency(fqn)
            }
            scanClass(psiClass, context)
            toScanResult(globalScanContext)
        }
        return context.codeMidMeta
    }

    /**
     * 将 psiClass 作为 fake 类进行扫描
     * @param psiClass 扫描用psiClass
     * @param fakeFqn fake 到一个 fqn 上
     * @param typeParameters 类型参数
     */
    fun scanFakeClass(
        psiClass: PsiClass,
        fakeFqn: String,
        typeParameters: Map<String, MdTypeInfo>,
        presentableText: String? = null
    ): CodeMidMeta {
        log.trace {
            "${psiClass.qualifiedName} 作为 fake 类被扫描，fake fqn : ${fakeFqn}; typeParameters: " +
                    json.writeValueAsString(typeParameters)
        }
        // The context is keyed by fakeFqn while realFqn keeps the class's own name; for example,
        // class a.B scanned as fake x.Y is stored under x.Y but reported as a.B. Setting isFake
        // makes the entry fail the writable-real test used for qname clashes and keeps it out of
        // clash reports. When presentableText is given, it also becomes the context's metaName
        // through PsiMetaMapper.fakeName.
        val context = ScanContext.newFakeContext(CodeMidMeta(fqn = fakeFqn, refPsiElement = psiClass)).apply {
            this.typeParameters = typeParameters
            this.metaName = presentableText?.let { PsiMetaMapper.fakeName(it) }
        }.also {
            it.codeMidMeta.apply {
                this.presentableText = presentableText
                this.isFake = true
                this.realFqn = psiClass.qualifiedName ?: fakeFqn
            }
        }
        ScanContext.runWithGlobal { globalScanContext ->
            context.parent?.let {
                (it.codeMidMeta).addDependency(fakeFqn)
            }
            scanClass(psiClass, context)
            toScanResult(globalScanContext)
        }
        return context.codeMidMeta
    }

    /**
     * 查找匹配的 service 扩展规则并进行扫描
     * @param psiClass
     */
    fun scanServiceExt(psiClass: PsiClass, parentContext: ScanContext) {
        val fqn = psiClass.qualifiedName
            ?: throw UnExpectedException("scanServiceExt ${psiClass.name} $psiClass 无 qualifiedName, 请检查！").logError()
        // An already indexed meta for this class is reused; otherwise a fresh CodeMidMeta is
        // created.
        val meta = ScanContext.findIndexedMeta(fqn) ?: CodeMidMeta(fqn = fqn, refPsiElement = psiClass)
        val context = parentContext.newSubContext(meta)
        // Only the first matching service-extension rule is run; with no match, the method returns
        // before start() is called.
        project.getService(ScanRuleService::class.java).findMatchServiceExtRule(context)?.let { rule ->
            context.start()
            context.rule = rule
            scanClassWithContextReady(context)
            context.finish()
        } ?: return
    }

    /**
     * Runs a caller-supplied scan on one class with its first matching rule, outside scanClass, so
     * the indexed check there does not apply. PSI lookups and the lambda run under read access.
     * Returns null when the class has no qualified name or no rule matches. A given metadata is
     * set as currentMeta after start() and before the lambda runs.
     */
    inline fun <reified T> scanPartOfClass(
        psiClass: PsiClass, metadata: Metadata? = null, crossinline scan: (ScanContext) -> T
    ): T? {
        val fqn = read { psiClass.qualifiedName } ?: return null
        val context = ScanContext(CodeMidMeta(fqn = fqn, refPsiElement = psiClass))
        val scanRuleService = project.getService(ScanRuleService::class.java)
        val rule = read { scanRuleService.findMatch(context).firstOrNull() } ?: return null
        context.rule = rule
        context.start()
        if (null != metadata) {
            context.currentMeta = metadata
        }
        val rs = read { scan(context) }
        context.finish()
        return rs
    }

    /**
     * An already indexed class is skipped, and with no matching rule nothing is started. Otherwise
     * each matching rule's converter runs in order on the same context between one start() and one
     * finish().
     */
    internal fun scanClass(psiClass: PsiClass, context: ScanContext) {
        if (context.isIndexed) {
            log.trace {
                "Class ${context.fqn} 已经在索引中，跳过扫描！"
            }
            return
        }
        val rules = project.getService(ScanRuleService::class.java).findMatch(context)
        if (rules.isEmpty()) {
            return
        }
        context.start()
        for (it in rules) {
            context.rule = it
            scanClassWithContextReady(context)
        }
        context.finish()
    }

    /**
     * 执行扫描
     */
    private fun scanClassWithContextReady(context: ScanContext) {
        val rule = context.rule
        rule.converter.scan(context)
    }

    private fun scanFieldsByClassContext(context: ScanContext) {
        val rule = context.rule
        val codeMidMeta = context.codeMidMeta
        val psiClass = codeMidMeta.codeRef as PsiClass? ?: return
        val fields = psiClass.fields
        fields.forEach { psiField ->
            val containingClass = psiField.containingClass
            val fqn = ""
            scanField(psiField, context.newSubContext(CodeMidMeta(fqn = fqn, refPsiElement = psiField)))
        }

    }

    private fun scanField(psiField: PsiField, context: ScanContext) {
        TODO("Not yet implemented")
    }

    /**
     * Only production sources are searched, so test classes are excluded, and only Java PSI
     * classes are kept.
     */
    private fun getAllClassToScan(): List<PsiClass> {
        val scope = GlobalSearchScopes.projectProductionScope(project)
        val query = AllClassesSearch.search(scope, project)
        return query.filter { it.language is JavaLanguage }
    }

    /**
     * 扫描class 并按照模型更新
     */
    fun scanClassAndUpdate(psiClass: PsiClass): List<MetaChangeInfo> {
        return scanAndUpdateClassesAndInner(listOf(psiClass))
    }

    /**
     * Scans the given classes and their inner classes, then returns the change list from
     * MetadataService.saveMeta for the scanned MdFiles and ScanResult.
     */
    fun scanAndUpdateClassesAndInner(psiClasses: Collection<PsiClass>): List<MetaChangeInfo> {
        val (mdFileList, scanResult) = scanClassesAndInner(psiClasses)
        val service = project.getService(MetadataService::class.java)
        return service.saveMeta(mdFileList, scanResult)
    }

    /**
     * Runs under one read action and one global context. Each selected class contributes itself
     * and its innerClasses. A result that is not an MdFile, or that belongs to a class registered
     * for deletion, is dropped.
     */
    private fun scanClassesAndInner(psiClasses: Collection<PsiClass>): Pair<List<MdFile>, ScanResult> {
        // 扫描所选类及其内部类
        return ApplicationManager.getApplication().runReadAction(Computable {
            ScanContext.runWithGlobal { globalContext ->
                val scanResult = psiClasses.flatMap { listOf(it) + it.innerClasses }.map { psiClass ->
                    psiClass.qualifiedName?.let { qualifiedName ->
                        val context = ScanContext(CodeMidMeta(fqn = qualifiedName, refPsiElement = psiClass))
                        scanClass(psiClass, context)
                        // 从上下文中取出扫描结果
                        val currentMeta = context.currentMeta ?: globalContext.finishedFqn[qualifiedName]?.metaRef
                        currentMeta as? MdFile
                    }
                }.filterNotNull()

                globalContext.toDeleteFqn.values.forEach {
                    val metaRef = it.metaRef
                    (scanResult as ArrayList<MdFile>).remove(metaRef)
                }
                globalContext.toDeleteFqn
                // A file's code fqn comes from its attached CodeMidMeta, otherwise from its code
                // spec text; a file with neither is dropped too.
                val filteredRs = scanResult.filter {
                    val codeMidMeta = CodeMidMeta.getCodeMidMeta(it)
                    val codeFqn = codeMidMeta?.codeFqn ?: it.codeInformation?.spec?.canonicalText
                    codeFqn != null && !globalContext.toDeleteFqn.containsKey(codeFqn)
                }

                this@ScanService.validAndFilterCloneResult(globalContext)
                return@runWithGlobal filteredRs to toScanResult(globalContext)
            }
        })
    }

    /**
     * 扫描部分class并按照模型更新
     */
    fun scanPartClassAndUpdate(psiClass: PsiClass, metadata: Metadata? = null, scanFun: (ScanContext) -> MdFile?) {
        // A null from the partial scan makes the bare return leave this whole method, so nothing
        // is saved.
        val (mdFile, deps) = ScanContext.runWithGlobal { globalContext ->
            val file = scanPartOfClass(psiClass, metadata) { scanFun(it) } ?: return
            validAndFilterCloneResult(globalContext)
            return@runWithGlobal file to this@ScanService.toScanResult(globalContext)
        }
        val service = project.getService(MetadataService::class.java)
        service.saveMeta(mdFile, deps)
    }

    /**
     * Reads the last full scan, so the list is empty before any scan or after cleanScanResult.
     */
    fun filterPlatformMeta(): List<CodeMidMeta> {
        return preScanResult?.resultMap?.values?.filter {
            (it.metaRef as? MdFile)?.origin == OriginType.PLATFORM
        }.orEmpty()
    }

    /**
     * Removes methods whose name repeats within one MdFile, keeps the first, and returns the
     * repeated names. The two service extension types check their service method lists and
     * operations, and other files check methods. Repeated operations are removed but not added to
     * the returned names.
     */
    @Suppress("ComplexMethod")
    private fun validAndFilterSameNameMethod(metadata: MdFile): Set<String> {
        val duplicate = LinkedHashSet<String>()
        when (metadata) {
            is MdAppServiceExt -> {
                // 校验 appService 方法重名
                metadata.appServiceMethodExtList = metadata.appServiceMethodExtList
                    ?.filterNameDuplicate(duplicate) { it.method?.name }

                // 校验 operation 重名
                metadata.operations = metadata.operations?.filterNameDuplicate {
                    it.name
                }
            }

            is MdBizCapServiceExt -> {
                // 校验 appService 方法重名
                metadata.appServiceMethodExtList = metadata.appServiceMethodExtList
                    ?.filterNameDuplicate(duplicate) { it.method?.name }

                // 校验 operation 重名
                metadata.operations = metadata.operations?.filterNameDuplicate {
                    it.name
                }

                // 校验 bizcapService 方法重名
                metadata.bizCapServiceMethodExtList = metadata.bizCapServiceMethodExtList
                    ?.filterNameDuplicate(duplicate) {
                        it.method?.name
                    }
            }

            else -> metadata.methods = metadata.methods?.filterNameDuplicate(duplicate) {
                it.name
            }
        }
        return duplicate
    }

    /**
     * Keeps the first element of each name and drops later ones, along with any element whose name
     * is null or blank. Example: names [a, b, a, null, c] give [a, b, c] and add a to duplicate. A
     * null receiver returns null.
     */
    @Suppress("ComplexMethod")
    private fun <T> List<T>?.filterNameDuplicate(
        duplicate: MutableSet<String>? = null, getNameAction: (T) -> String?
    ): List<T>? {
        val codeSet = LinkedHashSet<String>()
        return this?.filter {
            val name = getNameAction(it)
            if (name.isNullOrBlank()) {
                false
            } else {
                codeSet.add(name).also { notDup ->
                    if (!notDup) {
                        duplicate?.add(name)
                    }
                }
            }
        }
    }

    /**
     * Replacing or closing the tracked dialog first closes the previous one with the cancel exit
     * code.
     */
    private var scanErrorDialog: ScanErrorDialog? = null

    fun replaceScanErrorDialog(errorDialog: ScanErrorDialog?) {
        scanErrorDialog?.close(DialogWrapper.CANCEL_EXIT_CODE)
        scanErrorDialog = errorDialog
    }

    fun closeScanErrorDialog() {
        scanErrorDialog?.close(DialogWrapper.CANCEL_EXIT_CODE)
        scanErrorDialog = null
    }

    /**
     * Compares the error list by identity, so the result is true only while the tracked dialog is
     * showing and holds this very list; an equal but distinct list gives false.
     */
    fun isErrorDialogShowing(errors: List<ScanError>?): Boolean {
        val preDialog = scanErrorDialog
        val isShowing = preDialog?.isShowing ?: false

        return if (isShowing) {
            preDialog?.errors === errors
        } else {
            false
        }
    }
}
