/*
 * Connects the IDE's metadata model to three remote metadata services: it reads full metadata per
 * module, saves or fetches single files, and pushes reverse-sync merge results. Reads fan out over
 * modules in parallel. Domain modules come from the metadata service, filtered and converted to
 * MdFile, while business capability modules merge front-meta and meta-server results. Writes are
 * split by type: most domain file kinds are grouped per module into one batch CUD call, other
 * files are saved one at a time through useFrontClient routing, and service extensions go to
 * front-meta in bulk. The three clients are created once and shared by all calls, and in
 * saveMergeResult the batch call runs before the per-file saves, deletes and extension saves.
 */
package com.alibaba.bizworks.sync.infra.meta.gateway

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdModelMapping
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.BizReqException
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.exception.MetaAssembleException
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.CustomConfigServiceI
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.CustomConfigKey
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.MetaChangeInfo
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.MetaChangeType
import com.alibaba.bizworks.ide.domain.sync.framework.meta.gateway.MetadataGateway
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.ReportMetaStatusType
import com.alibaba.bizworks.sync.infra.http.ClientManager
import com.alibaba.bizworks.sync.infra.http.get
import com.alibaba.bizworks.sync.infra.meta.client.FrontMetaRpcClient
import com.alibaba.bizworks.sync.infra.meta.client.MetaServerRpcClient
import com.alibaba.bizworks.sync.infra.meta.client.MetadataRpcClient
import com.alibaba.bizworks.sync.infra.meta.client.batchFetchDataModel
import com.alibaba.bizworks.sync.infra.meta.client.batchFetchModelMapping
import com.alibaba.bizworks.sync.infra.meta.client.deleteBusinessOne
import com.alibaba.bizworks.sync.infra.meta.client.fetchMetaNewOne
import com.alibaba.bizworks.sync.infra.meta.client.fetchNewOne
import com.alibaba.bizworks.sync.infra.meta.client.tempLoopGet
import com.alibaba.bizworks.sync.infra.meta.client.tempSaveAppServiceExt
import com.alibaba.bizworks.sync.infra.meta.client.tempSaveBizCapServiceExt
import com.alibaba.bizworks.sync.infra.meta.client.tempSaveOne
import com.alibaba.bizworks.sync.infra.meta.converter.FileMetaDtoConverter
import com.alibaba.bizworks.sync.infra.meta.dto.batchcud.BatchCudModule
import com.alibaba.bizworks.sync.infra.meta.dto.batchcud.CommitInfo
import com.alibaba.bizworks.sync.infra.meta.dto.batchcud.GetStatusReq
import com.alibaba.bizworks.sync.infra.meta.dto.batchcud.HistoryRecordDTO
import com.alibaba.bizworks.sync.infra.meta.dto.batchcud.HistoryStatusDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO
import com.alibaba.bizworks.sync.infra.meta.request.ListMetadataReq

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ScheduledFuture
import java.util.stream.Collectors

import okhttp3.internal.toImmutableList

import org.apache.commons.collections4.CollectionUtils

import mu.KotlinLogging

/**
 * Module-level logger: warn for items dropped while listing, trace for each file saved, batched or
 * deleted.
 */
private val log = KotlinLogging.logger {  }

/**
 * 正逆向部分逻辑
 */
abstract class MetadataGatewayImpl(
    clientManager: ClientManager
) : MetadataGateway {

    /**
     * Front-meta client, used for business capability modules, data models, model mappings and
     * service extensions; obtained once from clientManager at construction.
     */
    private val frontMetaClient = clientManager.getClient(FrontMetaRpcClient::class.java)
    /**
     * Client for the batch CUD endpoints, report history status and domain module listing.
     */
    private val metadataClient = clientManager.getClient(MetadataRpcClient::class.java)
    /**
     * Meta-server client, used for business capability reads that are merged with front-meta, and
     * for saves that useFrontClient does not route to front-meta.
     */
    private val metaServerClient = clientManager.getClient(MetaServerRpcClient::class.java)

    //## 获取所有领域与商业能力相关元数据

    override fun listModuleWithRevisions(modules: Collection<MdModule>?): List<MdModule>? {
        TODO()
    }

    /**
     * 获取全量元数据
     * @param modules 有效的 领域模块/商业能力模块
     */
    override fun getAllMetadata(
        modules: Collection<MdModule>,
        code: String?
    ): List<MdModule> {
        // CollectionUtils.isEmpty turns empty input into an empty list before any remote call.
        return if (CollectionUtils.isEmpty(modules)) emptyList() else batchListModulesMetadata(modules, code)
    }

    private fun batchListModulesMetadata(
        modules: Collection<MdModule>,
        code: String?
    ): List<MdModule> {
        if (modules.isEmpty()) {
            return emptyList()
        }
        // Each module is mapped independently on the common fork-join pool. Collectors.toList
        // keeps the collection's encounter order, and every branch yields exactly one module, so
        // the output size equals the input size.
        return modules.parallelStream()
            .map { module ->
                when (module.kind) {
                    MdKind.DOMAIN -> listModuleMetadata(module, code)
                    MdKind.BUSINESS_CAPABILITY -> {
                        // 从 front-meta 获取商业能力的元数据
                        val rsModule = frontMetaClient.tempLoopGet(listOf(module))
                            .first() as MdModule

                        // 从 meta-server 获取商业能力的元数据
                        val metaServerRs = (metaServerClient.tempLoopGet(listOf(module))
                            .first() as MdModule).contains

                        //将 meta-server 获取到的元数据合并至 front-meta 的结果中
                        if (!metaServerRs.isNullOrEmpty()) {
                            // Front-meta entries come first and meta-server entries are appended,
                            // e.g. 3 plus 2 gives the front-meta module a contains of 5. When
                            // meta-server returns null or nothing, the front-meta module is
                            // returned untouched.
                            val allMeta = (rsModule.contains?.toMutableList() ?: mutableListOf())
                            allMeta.addAll(metaServerRs)
                            rsModule.contains = allMeta
                        }
                        rsModule
                    }
                    else -> {
                        // Unsupported kinds are logged, not thrown, and a copy with empty contains
                        // is returned so the caller still gets one module per input.
                        UnExpectedException("不支持的 Module MetadataKind: ${module.kind}").logError()
                        val copy = module.copy()
                        copy.contains = emptyList()
                        copy
                    }
                }
            }
            .collect(Collectors.toList())
    }


    private fun listModuleMetadata(
        module: MdModule,
        code: String?
    ): MdModule {
        // Works on a copy so the caller's module keeps its own contains; the loaded files still
        // point at the original module.
        val result = module.copy()

        val metas: MutableList<MdFile> =
            metadataClient.listMetadata(
                ListMetadataReq(
                    module.childrenNamespacePrefix(),
                    module.version
                )
            ).get()
                .data?.items?.let {
                    // Null data or items yield an empty list. Items with a null schema are logged
                    // at warn and dropped, and schemas the converter does not turn into an MdFile
                    // are removed by filterNotNull.
                    if (it.isNullOrEmpty()) mutableListOf()
                    else it.filter { item ->
                        val schema = item.schema
                        if (schema == null) {
                            log.warn { "服务端获取的 schema 为 null，请注意。内容： ${json.writeValueAsString(item)}" }
                        }
                        schema != null
                    }
                        .map { item ->
                            (FileMetaDtoConverter.toMd(item.schema!!) as? MdFile)
                                ?.also {
                                    // Each kept file records the server commitId and a
                                    // back-reference to the original module, which useFrontClient
                                    // and addMdFileToCudMap later read.
                                    it.commitId = item.commitId
                                    it.module = module
                                }
                        }
                        .filterNotNull()
                        .toMutableList()
                }?.toMutableList() ?: mutableListOf()

        // Data models and model mappings are appended from front-meta only when their registry
        // feature flags are on, after the metadata-service files.
        if (RegistryUtil.booleanValue("bizworks.lab.feature.dataModel")) {
            val modelsResult: List<MdDataModel> = frontMetaClient.batchFetchDataModel(module)
            metas.addAll(modelsResult)
        }
        if (RegistryUtil.booleanValue("bizworks.lab.feature.modelMapping")) {
            val mappingsResult: List<MdModelMapping> = frontMetaClient.batchFetchModelMapping(module)
            metas.addAll(mappingsResult)
        }

        // contains is set to an immutable snapshot of the collected list.
        result.contains = metas.toImmutableList()
        return result
    }


    //## 正向相关

    override fun saveMetadata(metadata: MdFile) {
        // useFrontClient picks the target service and throws when the file has no module.
        if (useFrontClient(metadata)) {
            frontMetaClient.tempSaveOne(metadata)
        } else {
            metaServerClient.tempSaveOne(metadata)
        }
    }

    override fun fetchNewOne(metadata: MdFile): MdFile? {
        // Uses the same routing as saveMetadata, but meta-server reads go through fetchMetaNewOne.
        return if (useFrontClient(metadata)) frontMetaClient.fetchNewOne(metadata)
        else metaServerClient.fetchMetaNewOne(metadata)
    }

    override fun removeMetadata(metadataList: List<MdFile>) {
        // Keyed by module qname, so deletions in one module share one BatchCudModule.
        val map = mutableMapOf<String, BatchCudModule>()

        metadataList.forEach {
            // Business capabilities are deleted one by one through front-meta inside the loop;
            // every other file becomes a DELETE commit in the batch.
            if (it !is MdBusinessCapability) {
                val changeInfo = MetaChangeInfo(it, MetaChangeType.DELETE)
                addMdFileToCudMap(changeInfo, map)

            } else {
                frontMetaClient.deleteBusinessOne(it)
            }
        }

        val batchCudModules: List<BatchCudModule> = map.values.toList()

        // One batch call covers all modules; it is made even when the map is empty because every
        // item was a business capability.
        metadataClient.batchCudMetadata(batchCudModules).get()
    }

    private fun useFrontClient(metadata: MdFile): Boolean {
        // A file without a module cannot be routed, so the MetaAssembleException returned by
        // logError is thrown.
        val module = metadata.module ?: throw MetaAssembleException("meta ${metadata.qname} 原始 module 为 null").logError()
        // Front-meta handles every data model and model mapping, plus any file in a business
        // capability module except structure objects. For example, a structure object in a
        // business capability module goes to meta-server, and a data model in a domain module goes
        // to front-meta.
        return (module.kind == MdKind.BUSINESS_CAPABILITY && metadata.kind != MdKind.STRUCTURE_OBJECT) ||
                metadata.kind == MdKind.MODEL_MAPPING ||
                metadata.kind == MdKind.DATA_MODEL
    }

    /**
     * 保存逆向结果
     *
     * @param mergeResult 合并结果
     * @return 上报状态的 future 与定时任务句柄，未开启异步上报时返回null
     */
    override fun saveMergeResult(mergeResult: List<MetaChangeInfo>): Pair<CompletableFuture<ReportMetaStatusType>, ScheduledFuture<*>>? {
        // Per-module batches of CUD commits, built by addMdFileToCudMap and sent in one call.
        val moduleChangeMap: MutableMap<String, BatchCudModule> = mutableMapOf()

        // Files saved one at a time after the batch call; tempSaveOne skips DELETE entries here.
        val perOneSaveList: MutableList<MetaChangeInfo> = mutableListOf()
        val mdAppServiceExtList: MutableList<MdAppServiceExt> = mutableListOf()
        val mdBizCapServiceExtList: MutableList<MdBizCapServiceExt> = mutableListOf()

        // Business capability deletions, filled only when deleting platform metadata is enabled.
        val deleteOneList = mutableListOf<MetaChangeInfo>()

        val customConfigService = CustomConfigServiceI.getInstance()
        //是否支持删除平台数据
        val deletePlatformMetadata = customConfigService.booleanValue(CustomConfigKey.DELETE_PLATFORM_META_DATA.code)

        mergeResult.forEach {
            // A business capability DELETE is queued for front-meta deletion only under the flag.
            // It also lands in perOneSaveList below, where tempSaveOne ignores it, so with the
            // flag off it has no effect.
            if (deletePlatformMetadata && MetaChangeType.DELETE == it.changeType) {
                if (it.metadata is MdBusinessCapability) {
                    deleteOneList.add(it)
                }
            }

            // Branches are tested top-down, so the specific types must stay above the generic
            // MdFile branch.
            when (it.metadata) {
                is MdDomainEventConsumer,
                is MdDomainEvent,
                is MdExtensionPoint,
                is MdCustomObject,
                is MdStructureObject,
                is MdApplicationService,
                is MdDomainObject,
                is MdDomainService,
                -> {
                    // With the flag on, every change type is batched; with it off, DELETE changes
                    // of these kinds are dropped and only non-DELETE changes are sent.
                    if (deletePlatformMetadata) {
                        addMdFileToCudMap(it, moduleChangeMap)
                    } else {
                        if (it.changeType != MetaChangeType.DELETE) {
                            addMdFileToCudMap(it, moduleChangeMap)
                        }
                    }
                }

                is MdDataModel -> {
                    perOneSaveList.add(it)
                }

                is MdAppServiceExt -> {
                    mdAppServiceExtList.add(it.metadata as MdAppServiceExt)
                }

                is MdBizCapServiceExt -> {
                    mdBizCapServiceExtList.add(it.metadata as MdBizCapServiceExt)
                }

                is MdModelMapping -> {
                    perOneSaveList.add(it)
                }

                is MdBusinessCapability -> {
                    perOneSaveList.add(it)
                }

                is MdFile -> {
                    //其他文件类元数据逐个提交
                    perOneSaveList.add(it)
                }

                else -> {
                    TODO()
                }
            }
        }
        // One BatchCudModule per touched module, in first-touch order because mutableMapOf keeps
        // insertion order.
        val batchCudModules: List<BatchCudModule> = moduleChangeMap.values.toList()

        // Stays null unless the async report succeeds; this is what the caller gets back.
        var futurePair: Pair<CompletableFuture<ReportMetaStatusType>, ScheduledFuture<*>>? = null
        val isSupportAsyncReport = customConfigService.booleanValue(CustomConfigKey.IS_SUPPORT_ASYNC_REPORT.code)
        if (isSupportAsyncReport) {
            try {
                // The response data is cast to HistoryRecordDTO. A missing historyRecordId raises
                // BizWorksException, and the id goes to getReportStatusByHistoryId for the status
                // future and scheduled task handle.
                val historyRecordDTO = metadataClient.batchCudMetadataAsync(batchCudModules).get().data as HistoryRecordDTO
                val historyRecordId = historyRecordDTO.historyRecordId ?: throw BizWorksException("获取不到上报记录表ID!")
                futurePair = getReportStatusByHistoryId(historyRecordId)
            } catch (e: BizReqException) {
                // Only these two server codes fall back to the synchronous batch call, leaving
                // futurePair null; any other BizReqException propagates, and nothing after it
                // runs.
                if ("BWE_03000000" == e.serverCode || "BWE_04010003" == e.serverCode) {
                    metadataClient.batchCudMetadata(batchCudModules).get()
                } else {
                    throw e
                }
            }
        } else {
            metadataClient.batchCudMetadata(batchCudModules).get()
        }

        // Runs only after the batch call returns; items are saved in parallel with no order among
        // them, and a thrown exception surfaces from forEach.
        perOneSaveList.parallelStream()
            .forEach { o: MetaChangeInfo -> tempSaveOne(o) }

        //商业能力元数据通过 front-meta 逐个删除
        deleteOneList.parallelStream()
            .forEach {
                // Non-MdFile entries are skipped; each business capability is deleted through
                // front-meta in parallel.
                val metadata = it.metadata as? MdFile ?: return@forEach
                log.trace { "删除元数据： ${metadata.qname}" }
                frontMetaClient.deleteBusinessOne(metadata)
            }

        try {
            // Each extension list is sent only when non-empty, and any failure is rewrapped as
            // BizWorksException with a message naming which upload failed.
            if (CollectionUtils.isNotEmpty(mdAppServiceExtList)) {
                saveAppServiceExt(mdAppServiceExtList)
            }
        } catch (e: Exception) {
            throw BizWorksException("上报应用服务接口异常:" + e.message, e)
        }
        try {
            if (CollectionUtils.isNotEmpty(mdBizCapServiceExtList)) {
                saveBizCapServiceExt(mdBizCapServiceExtList)
            }
        } catch (e: Exception) {
            throw BizWorksException("上报商业能力服务接口异常:" + e.message, e)
        }
        // Null when async reporting is off or fell back to the synchronous call.
        return futurePair
    }

    /**
     * 根据上报记录表ID获取状态
     *
     * @param historyRecordId 上报记录表ID
     * @return 上报历史
     */
    fun getReportHistoryStatus(historyRecordId: Int): HistoryStatusDTO? = metadataClient.getBatchMetadataHistoryStatus(GetStatusReq(historyRecordId)).get().data as HistoryStatusDTO?

    override fun saveAppServiceExt(extList: List<MdAppServiceExt>) {
        // Both extension kinds are saved in bulk through front-meta, whatever the module kind.
        frontMetaClient.tempSaveAppServiceExt(extList)
    }

    override fun saveBizCapServiceExt(extList: List<MdBizCapServiceExt>) {
        frontMetaClient.tempSaveBizCapServiceExt(extList)
    }

    private fun tempSaveOne(changeInfo: MetaChangeInfo) {
        // DELETE changes and non-MdFile metadata are skipped, so perOneSaveList only writes
        // additions and modifications; the trace log treats ADD as an addition and any other type
        // as a modification.
        if (changeInfo.changeType == MetaChangeType.DELETE) return
        val metadata = changeInfo.metadata as? MdFile ?: return
        log.trace { (if (changeInfo.changeType == MetaChangeType.ADD) "添加" else "修改") + "元数据： ${metadata.qname}" }
        try {
            // saveMetadata decides per file whether the save goes to front-meta or meta-server.
            saveMetadata(metadata)
        } catch (e: BizWorksException) {
            throw e
        }
    }

    /**
     * 准备 批量 CUD 平台
     *
     * @param cudModuleMap 变化的模块信息 to be enriched 最终接口参数
     */
    private fun addMdFileToCudMap(
        changeInfo: MetaChangeInfo,
        cudModuleMap: MutableMap<String, BatchCudModule>,
    ) {
        // Non-MdFile metadata is ignored; module!! throws NullPointerException when the file has
        // no module.
        val metadata = changeInfo.metadata as? MdFile ?: return
        log.trace { "批量接口，类型 ${metadata.kind}: ${metadata.qname}" }

        val module = metadata.module!!
        // computeIfAbsent creates a module's entry on first use; e.g. changes in modules A, A, B
        // give two entries, A with two commits and B with one, appended in call order.
        val cudModule: BatchCudModule =
            cudModuleMap.computeIfAbsent(
                module.qname
            ) {
                BatchCudModule(
                    name = module.name,
                    namespace = module.namespace,
                    id = module.qname,
                    version = module.version,
                    commitInfoList = mutableListOf(),
                )
            }
        // commitType is the enum constant's name. schema is null when the converter does not
        // yield a FileMetaDTO.
        cudModule.commitInfoList!!.add(
            CommitInfo(
                commitType = changeInfo.changeType.name,
                schema = FileMetaDtoConverter.toDto(metadata) as? FileMetaDTO
            )
        )
    }
}
