/*
 * Keeps a project's local metadata files in step with the BizWorks platform. It hands out cached
 * files as editable clones, re-fetches single files, and turns local or scanned files into ADD,
 * UPDATE or DELETE change records for the metadata gateway. Both upload paths copy the cached
 * platform files into a map by qname and stamp each local file with the tenant context. They then
 * let toChangeInfo decide per file, against that snapshot or a fresh fetch. The records go to
 * applyChangeInfos, which submits them and reloads the shared cache once the platform answers.
 */
package com.alibaba.bizworks.ide.plugin.domain.meta

import com.alibaba.bizworks.ads.meta.lang.MetaContext
import com.alibaba.bizworks.ads.meta.lang.element.MdApiOperation
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.MetaChangeInfo
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.MetaChangeType
import com.alibaba.bizworks.ide.domain.sync.framework.config.converter.ModuleConfigConverter
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.WatchModule
import com.alibaba.bizworks.ide.domain.sync.framework.meta.MetadataManagerImpl
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.ReportMetaStatusType
import com.alibaba.bizworks.ide.domain.user.UserManager
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanErrorDialog
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanResult
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.alibaba.bizworks.ide.plugin.domain.meta.gateway.MetadataGatewayService
import com.alibaba.bizworks.ide.plugin.domain.module.BwModuleService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.handleErrorDefault
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.idea.msg.ProjectMsgPublisher
import com.alibaba.bizworks.ide.plugin.utils.diff.MetaDiff
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import mu.KotlinLogging
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/**
 * Project-level service whose base class receives the gateway, config service, message publisher,
 * user manager and caches, used below as metadataGateway and metadataCaches.
 */
@Service
class MetadataService(
    val project: Project,
) : MetadataManagerImpl(
    service<MetadataGatewayService>(),
    project.service<ProjectConfigService>(),
    project.service<ProjectMsgPublisher>(),
    BizWorksUserService.getInstance() as UserManager,
    project.service<MetadataCachesService>(),
) {
    companion object {
        private val log = KotlinLogging.logger {}
    }

    /**
     * Reified shortcut so callers can write getMutableMeta<SomeType>(qname) without passing the
     * class.
     */
    inline fun <reified T : MdFile> getMutableMeta(qname: String, forceFetch: Boolean = false): T? {
        return getMutableMeta(qname, T::class.java, forceFetch)
    }

    /**
     * Finds the cached file by qname and type. With forceFetch it swaps in the platform's latest
     * copy, which also refreshes or evicts the cache entry, and yields null if the platform no
     * longer has it. The result is a Copier clone, so caller edits leave the cached instance
     * alone.
     */
    fun <T : MdFile> getMutableMeta(qname: String, clazz: Class<T>, forceFetch: Boolean = false): T? {
        val f = this.findByQname(qname, clazz)?.let {
            // clazz.cast throws ClassCastException if the fetched file is not of the requested
            // type.
            if (forceFetch) fetchNewAndUpdateLocal(it)?.let { fetched -> clazz.cast(fetched) } else it
        }
        return f?.let { Copier.clone(f) }
    }

    /**
     * Runs the app check and a module configuration refresh (flag true) before reloading the whole
     * cache; checkAndUpdateMetadata keeps the same order for a single file.
     */
    fun checkAndUpdateMetadataCache() {
        val moduleService = project.service<BwModuleService>()
        val appService = project.service<BwAppService>()
        appService.checkAppIsEnableModel()
        moduleService.checkModuleConfigAndRefresh(true)
        updateMetadataCache()
    }


    fun checkAndUpdateMetadata(metadata: MdFile?) {
        val appService = project.service<BwAppService>()
        appService.checkAppIsEnableModel()
        val moduleService = project.service<BwModuleService>()
        moduleService.checkModuleConfigAndRefresh(true)
        updateMetadata(metadata)
    }

    /**
     * Builds the context from the logged-in user's tenant id. Without user info it throws a
     * BizWorksException asking the user to check account setup and login, so saveMetas and
     * saveMeta stop before building any record.
     */
    fun currentMetaContext(): MetaContext = service<BizWorksUserService>().tryGetUserInfo()?.run {
        MetaContext(tenantId, )
    } ?: throw BizWorksException("当前无法获取用户信息，请确认正确配置账号且登录成功。")

    override fun updateMetadata(metadata: MdFile?) {
        super.updateMetadata(metadata)
    }

    /**
     * Modules come from the project's association configuration, converted into MdModule objects.
     */
    override fun getModulesFromConfig(): MutableCollection<MdModule> {
        val configRepo = project.service<AssociationConfigRepo>()
        return ModuleConfigConverter.INSTANCE.toMdModuleList(configRepo.modules)
    }

    /**
     * Returns a copy of the cache's qname-to-file map, so callers may add or remove entries
     * without changing the cache; the file objects themselves are shared.
     */
    fun getAllMdFiles() = metadataCaches.allMdFiles.toMap()

    /**
     * Submits records without waiting for the outcome; its module refresh passes false, unlike the
     * public check methods. A null gateway answer only triggers a background cache reload.
     * Otherwise the pair holds a status future and a second task that is cancelled once the status
     * arrives.
     */
    private fun applyChangeInfos(changeInfos: List<MetaChangeInfo>) {
        val appService = project.service<BwAppService>()
        appService.checkAppIsEnableModel()
        val moduleService = project.service<BwModuleService>()
        moduleService.checkModuleConfigAndRefresh(false)

        log.debug { "将在远端应用的 changInfos:[${json.writeValueAsString(changeInfos)}]" }

        val statusAndTask = metadataGateway.saveMergeResult(changeInfos)
        if (statusAndTask == null) {
            AppUiUtil.runBackgroundTask(project, MsgBundle.message("message.notification.sync.task.title", "上报模型-")
            ) {
                updateMetadataCache()
            }
            return
        }
        val future = statusAndTask.first
        // On the application executor, shows an error notification for anything but REQ_SUCC and a
        // plain one otherwise. It then cancels the second task if not already cancelled and
        // reloads the cache; handleErrorDefault handles failures of this chain.
        future.thenAcceptAsync({ status ->
            if (status != ReportMetaStatusType.REQ_SUCC) {
                PluginUtil.show(status.desc, MsgBundle.message("name"), NotificationType.ERROR)
            } else {
                PluginUtil.show(status.desc, MsgBundle.message("name"))
            }
            if (!statusAndTask.second.isCancelled) {
                statusAndTask.second.cancel(true)
            }
            updateMetadataCache()
        }, ThreadUtils.getAppExecutorService()).handleErrorDefault()
    }

    /**
     * 上报扫描结果给bizworks
     */
    @JvmName("reportScanResult")
    fun reportScanResult(): Boolean {
        // Relies on a previous scan; returns false when there is none or it holds no MdFile.
        // Otherwise it uploads with deletion enabled.
        val scanService = project.service<ScanService>()
        val resultMap = scanService.preScanResult?.resultMap
            ?: return false
        val list = resultMap.values.flatMap { it.allMeta }.filterIsInstance<MdFile>()
        if (list.isEmpty()) {
            return false
        }
        // The reload must come first, because saveMetas derives both updates and deletions from
        // the cached map.
        this.updateMetadataCache()
        this.saveMetas(list)
        return true
    }

    /**
     * @param isDelete 是否处理删除模型
     */
    fun saveMetas(mdFiles: List<MdFile>, isDelete: Boolean = true) {
        // 1. 远端存在的所有模数据
        val allDataMap = mutableMapOf<String /*qname*/, MdFile>()
        // Handled qnames are removed from this copy, so only platform-only files remain. Example:
        // cached {A, B, C} and uploaded [A, B] leave {C}, which becomes DELETE when isDelete is
        // true.
        allDataMap.putAll(this.getAllMdFiles())
        // 2. 上报的模数据
        val changInfos = mutableListOf<MetaChangeInfo>()
        val ctx = currentMetaContext()
        // Duplicate qnames are reduced to their first occurrence before any change is computed.
        val needPub = firstPerQname(mdFiles)
        for (m in needPub) {
            m.updateContext(ctx)
            val qname = m.qname
            // Read on every iteration; when the registry flag is true, each file is compared with
            // a fresh fetch instead of the snapshot.
            val forceFetchOne = RegistryUtil.booleanValue("bizworks.upload.batch.forceFetchOne")
            val changeInfo = toChangeInfo(m, allDataMap, needFetch = forceFetchOne)
            if (changeInfo != null) {
                changInfos += changeInfo
            }
            allDataMap.remove(qname)
        }

        if (isDelete) {
            // 3. 远端存在，但是本地数据不存在的 要删除
            for (m in allDataMap.values) {
                changInfos += MetaChangeInfo(m, MetaChangeType.DELETE)
            }
        }

        // Called even when no records were produced, unlike the private saveMeta.
        this.applyChangeInfos(changInfos)
    }

    /**
     * Keeps the first file seen per qname, e.g. [A1, B, A2] gives A1 and B; the returned order
     * follows the HashMap, not the input.
     */
    private fun firstPerQname(mdFiles: List<MdFile>): Collection<MdFile> {
        val result = HashMap<String /* qname */, MdFile>()
        mdFiles.forEach {
            if (!result.containsKey(it.qname))
                result[it.qname] = it
        }
        return result.values
    }

    fun saveMeta(mdFile: MdFile, scanResult: ScanResult): List<MetaChangeInfo> {
        return this.saveMeta(listOf(mdFile), scanResult)
    }

    /**
     * Shows the scan errors and blocks the calling thread until the user answers. One callback
     * completes with an empty list. The other saves on a pooled thread, treating every MdFile of
     * the scan result as a dependency.
     */
    fun saveMeta(mdFileList: List<MdFile>, scanResult: ScanResult): List<MetaChangeInfo> {

        // 有扫描异常，需要告知用户再决定是否继续处理
        val completableFuture = CompletableFuture<List<MetaChangeInfo>>()
        ScanErrorDialog.showScanErrorsDialog(
            project,
            scanResult.errors,
            null,
            "确认",
            { completableFuture.complete(listOf()) }
        ) {
            ThreadUtils.executeOnPooledThread {
                try {
                    val depMetaList = scanResult.resultMap.values.flatMap { it.allMeta }
                        .filterIsInstance<MdFile>()
                    val rs = saveMeta(mdFileList, depMetaList)
                    completableFuture.complete(rs)
                } catch (t: Throwable) {
                    completableFuture.completeExceptionally(t)
                }
            }
        }
        try {
            // Waits at most ten minutes, after which a TimeoutException escapes.
            return completableFuture.get(10, TimeUnit.MINUTES)
        } catch (e: ExecutionException) {
            // Rethrows the save's own failure instead of the ExecutionException wrapper.
            throw e.cause ?: e
        }
    }

    /**
     * @param dependencies 依赖的模型
     */
    private fun saveMeta(
        mdFileList: List<MdFile>,
        dependencies: List<MdFile>
    ): List<MetaChangeInfo> {

        // The message is built only when debug logging is enabled, since the lambda is evaluated
        // lazily.
        log.debug {
            val m = mdFileList.joinToString(",") { it.qname }
            val d = dependencies.joinToString(",") { it.qname }
            "SaveMeta 需要被处理的模型 【${json.writeValueAsString(m)}】,依赖的模型：${d}"
        }

        // 1. 远端存在的所有模数据
        val allDataMap = mutableMapOf<String /*qname*/, MdFile>()
        allDataMap.putAll(this.getAllMdFiles())
        // 2. 上报的模数据
        val changInfos = mutableListOf<MetaChangeInfo>()

        val ctx = currentMetaContext()
        // 先处理需要上报的
        val qnameSet = mutableSetOf<String>()
        // Requested files go first and their qnames are remembered so the dependency loop skips
        // them; this list is not deduplicated.
        for (m in mdFileList) {
            m.updateContext(ctx)
            val forceFetchOne = RegistryUtil.booleanValue("bizworks.upload.batch.forceFetchOne")
            val changeInfo = toChangeInfo(m, allDataMap, needFetch = forceFetchOne)
            if (changeInfo != null) {
                changInfos += changeInfo
            }
            qnameSet.add(m.qname)
        }
        // 处理依赖信息
        for (m in dependencies) {
            // Dependencies use toChangeInfo's default needFetch, so each one is fetched from the
            // platform; one that already exists unchanged yields no record and is only logged.
            m.updateContext(ctx)
            val qname = m.qname
            // 构成依赖的模型，在需要上报里面
            if (qnameSet.contains(qname)) {
                continue
            }
            val changeInfo = toChangeInfo(m, allDataMap)
            if (changeInfo != null) {
                changInfos += changeInfo
                continue
            }
            log.debug { "SaveMeta 平台已存在的模型，会跳过作为依赖更新 $qname" }
        }
        // 3. 远端存在，但是本地数据不存在的 不允许删除
        if (changInfos.isNotEmpty()) {
            this.applyChangeInfos(changInfos)
        }
        return changInfos
    }

    /**
     * @param allOnlineExistedData 远端存在的所有模数据
     */
    private fun toChangeInfo(
        mdFile: MdFile,
        allOnlineExistedData: Map<String, MdFile>,
        isOnlyAdd: Boolean = false,
        needFetch: Boolean = true,
    ): MetaChangeInfo? {
        // A file absent on the platform becomes ADD. A present one becomes UPDATE only if the
        // merged copy differs from the platform version, else null; with isOnlyAdd, present files
        // always give null.
        val qname = mdFile.qname
        val platformExistTheModel = if (needFetch) fetchNewAndUpdateLocal(mdFile) else allOnlineExistedData[qname]
        if (platformExistTheModel == null) {
            // New files get an empty field list when none is set, and their commitId and uuid are
            // cleared.
            if (mdFile.fields == null) {
                mdFile.fields = arrayListOf()
            }
            mdFile.commitId = null
            mdFile.uuid = null
            return MetaChangeInfo(mdFile, MetaChangeType.ADD)
        }
        if (isOnlyAdd) return null

        // Example: local A differing from the platform copy in one field merges into a clone that
        // MetaDiff flags, so it is sent as UPDATE; with no difference A is left out.
        val newLocal = mergeToNew(platformExistTheModel, mdFile)
        if (checkIsUpdate(newLocal, platformExistTheModel))
            return MetaChangeInfo(newLocal, MetaChangeType.UPDATE)

        return null
    }

    /**
     * Asks the gateway for the platform's current version and mirrors the answer into the cache: a
     * missing file is removed, a found one replaces the entry.
     */
    fun fetchNewAndUpdateLocal(mdFile: MdFile): MdFile? {
        val platformExistTheModel = metadataGateway.fetchNewOne(mdFile)
        if (platformExistTheModel == null) {
            metadataCaches.remove(mdFile)
        } else {
            metadataCaches.replace(platformExistTheModel)
        }
        return platformExistTheModel
    }

    /**
     * @param  platformExistTheModel 平台已存在的模型(如需fetch操作，请先查服务端或使用fetchNewAndUpdateLocal方法)
     *
     * @return 合并后的
     */
    fun mergeToNew(platformExistTheModel: MdFile, mdFile: MdFile): MdFile {
        // Cloning first leaves the platform object, possibly the cached instance, unmodified.
        val clone = Copier.clone(platformExistTheModel)
        Copier.merge(clone, mdFile)
        // Business capabilities get operation outputs copied separately. Domain event consumers
        // always keep the platform's domainEventRef, and the cast assumes both files share that
        // type.
        if (mdFile is MdBusinessCapability) {
            // 特殊处理 output的合并
            setBusinessOperationOutput(clone, mdFile)
        }
        if (mdFile is MdDomainEventConsumer) {
            (clone as MdDomainEventConsumer).domainEventRef = (platformExistTheModel as MdDomainEventConsumer).domainEventRef
        }
        return clone
    }

    private fun checkIsUpdate(localData: MdFile, platFormData: MdFile): Boolean {
        // Platform data goes first and local second; any reported difference counts as an update
        // and is traced.
        val diffResult = MetaDiff.compare(platFormData, localData)
        val changes = diffResult.hasChanges()
        if (changes) {
            log.devTraceT { "DiffResult hasChanges; changes: $diffResult" }
        }
        return changes
    }

    /**
     * Merges new modules into the watched list in place. Null leaves it untouched. An unknown name
     * is enabled and appended. A known name with another version is removed, enabled, given the
     * new version and re-added at the end.
     */
    private fun compareModule(
        oldModules: MutableList<WatchModule>,
        newModules: MutableList<MdModule>?
    ): MutableList<WatchModule> {
        val result: MutableMap<String, WatchModule> = HashMap()
        if (newModules == null) {
            return oldModules
        }
        for (watchModule in oldModules) {
            // Watched modules must have a non-null name, or this throws.
            result[watchModule.name!!] = watchModule
        }
        for (newModule in newModules) {
            val watchModuleMap = result[newModule.name]
            if (watchModuleMap == null) {
                // Throws ClassCastException if the module is not a WatchModule.
                val newWatchModule = newModule as WatchModule
                newWatchModule.setEnable(true)
                oldModules.add(newWatchModule)
            } else {
                if (watchModuleMap.name == newModule.name && watchModuleMap.version == newModule.version) {
                    continue
                }
                oldModules.remove(watchModuleMap)
                watchModuleMap.enable = true
                watchModuleMap.version = newModule.version
                oldModules.add(watchModuleMap)
            }
        }
        return oldModules
    }


    /**
     * Every target operation named like a source operation takes the source's API output. A
     * missing target apiOperation is created with null inputs. A source without apiOperation
     * clears the target's output but keeps its other API data. Unmatched operations are neither
     * changed nor added.
     */
    private fun setBusinessOperationOutput(clone: MdFile, mdFile: MdFile) {
        val source: MdBusinessCapability = mdFile as MdBusinessCapability
        val target: MdBusinessCapability = clone as MdBusinessCapability
        val sourceOps = source.operations
        // 特殊处理 output的合并
        sourceOps?.forEach { sO ->
            val f = target.operations
                ?: return@forEach
            for (tO in f) {
                if (!sO.name.equals(tO.name)) {
                    continue
                }
                if (null != sO.apiOperation) {
                    if (null == tO.apiOperation) {
                        val operation = MdApiOperation()
                        operation.inputs = null
                        operation.output = sO.apiOperation?.output
                        tO.apiOperation = operation
                    } else {
                        tO.apiOperation!!.output = sO.apiOperation!!.output
                    }
                } else {
                    tO.apiOperation?.output = null
                }
            }
        }
    }
}
