/*
 * Fetches, saves and deletes modelling metadata through FrontMetaRpcClient, converting between
 * server DTOs and the Md* model classes. Reads mostly follow a list-then-detail pattern: one list
 * call yields outlines, then one detail call per outline name returns the schema plus a commitId,
 * and both the commitId and the owning module are stamped onto each converted object. Writes build
 * request objects from the meta's module (project code, module name, module version) plus its
 * commitId. The service-ext sync functions first fetch the whole application, delete matching
 * remote entries that carry methods, then recreate the local entries that have methods. Every
 * remote call is executed with the imported get() and its data read directly.
 */
package com.alibaba.bizworks.sync.infra.meta.client

import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdModelMapping
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.MetaAssembleException
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.infra.dto.MultiResponse
import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.http.get
import com.alibaba.bizworks.sync.infra.meta.converter.FileMetaDtoConverter
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleReqResConverter
import com.alibaba.bizworks.sync.infra.meta.converter.api.AppServiceExtDtoConverter
import com.alibaba.bizworks.sync.infra.meta.converter.api.BizCapServiceExtDtoConverter
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.AppServiceExtDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.BizCapServiceExtDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.GetApplicationReqDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ModuleVersionDetailDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.SelectVersionsParam
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.TotalApplicationDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.VersionQueryOption
import com.alibaba.bizworks.sync.infra.meta.dto.common.CommonOutlineDTO
import com.alibaba.bizworks.sync.infra.meta.dto.common.SchemaResultDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.BusinessCapabilityDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataModelDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ModelMappingDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.StructureObjectDTO
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaReq
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInDomainReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveMetaReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveModelMappingReq
import com.alibaba.bizworks.sync.infra.module.converter.ApiModuleVersionConverter
import mu.KotlinLogging
import org.apache.commons.collections4.CollectionUtils
import retrofit2.Call
import java.util.stream.Collectors

private val log = KotlinLogging.logger {  }

/**
 * Returns one copy per input module, with contains replaced by the metadata fetched for it. Only
 * BUSINESS_CAPABILITY modules get content; DOMAIN and APP throw, and any other kind is logged and
 * gets an empty list. Modules are processed on a parallel stream, and an exception from any module
 * escapes collect and fails the whole call.
 */
fun FrontMetaRpcClient.tempLoopGet(modules: Collection<MdModule>): List<MdModule> {
    if (modules.isEmpty()) {
        return emptyList()
    }
    fun loopOne(module: MdModule): MdModule {
        val mdKind = module.kind
        // contains is assigned on the object returned by copy(), not on the module passed in.
        return module.copy().also { result ->
            val resources = mutableListOf<MdFile>()
            when (mdKind) {
                MdKind.DOMAIN -> throw UnExpectedException("Domain 元数据 不应走老的 frontMeta 接口！")
                MdKind.BUSINESS_CAPABILITY -> {
                    resources.addAll(this.batchFetchBusiness(module))
                }
                MdKind.APP -> throw UnExpectedException("APP 元数据 不应走老的 frontMeta 接口！")
                else -> {
                    log.error { "FrontMetaRpcClient 忽略了不支持的 Module MetadataKind: $mdKind;" }
                }
            }
            result.contains = resources
        }


    }
    // Collectors.toList keeps the stream's encounter order, so results line up with the iteration
    // order of modules.
    return modules.parallelStream().map { loopOne(it) }.collect(Collectors.toList())
}

/**
 * Costs 1 + N calls for N listed data models: one list call, then one detail call per name. A
 * detail response whose data is null is dropped by mapNotNull. A null schema or name, or a
 * converted object that is not an MdDataModel, throws a NullPointerException through !!.
 */
fun FrontMetaRpcClient.batchFetchDataModel(module: MdModule): List<MdDataModel> {
    val listReq = ModuleReqResConverter.INSTANCE.toListReq(module)
    // Null or empty items short-circuit to an empty list before any detail call is made.
    val dataModels = this.listDataModels(listReq).get().data.items
    if (dataModels.isNullOrEmpty()) {
        return emptyList()
    }
    return dataModels.mapNotNull {
        val name = it.schema!!.name!!
        val detailReq = ModuleReqResConverter.INSTANCE.toDetailReq(module)
        detailReq.schemaName = name
        val dto = this.getDataModel(detailReq).get().data ?: return@mapNotNull null
        FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
            (result as? MdDataModel)!!.also { it.commitId = dto.commitId;it.module = module; }
        }
    }
}

/**
 * Converts the list outlines directly, with no detail calls, so commitId and module stay unset on
 * the returned mappings. The !! after the cast throws rather than returning null, so mapNotNull
 * never drops an element here.
 */
fun FrontMetaRpcClient.batchFetchModelMapping(module: MdModule): List<MdModelMapping> {
    val listReq = ModuleReqResConverter.INSTANCE.toListReq(module)
    val dataModels = this.listModelMappings(listReq).get().data.items
    if (dataModels.isNullOrEmpty()) {
        return emptyList()
    }
    return dataModels.mapNotNull {
        (FileMetaDtoConverter.toMd(it.schema!!) as? MdModelMapping)!!
    }
}

/**
 * Uses the same list-then-detail flow as batchFetchDataModel, but with business-capability
 * requests built from the module, and each result must convert to MdBusinessCapability.
 */
fun FrontMetaRpcClient.batchFetchBusiness(module: MdModule): List<MdBusinessCapability> {
    val businessListReq = ModuleReqResConverter.INSTANCE.toBusinessListReq(module)
    val businessMetas = this.listBusiness(businessListReq).get().data.items
    if (businessMetas.isNullOrEmpty()) {
        return emptyList()
    }
    return businessMetas.mapNotNull {
        val name = it.schema!!.name!!
        val businessDetailReq = ModuleReqResConverter.INSTANCE.toBusinessDetailReq(module)
        businessDetailReq.schemaName = name
        val dto = this.getBusiness(businessDetailReq).get().data ?: return@mapNotNull null
        FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
            (result as? MdBusinessCapability)!!.also { it.commitId = dto.commitId  ;it.module = module}
        }
    }
}

/**
 * Chooses the save endpoint from the runtime type of meta. A meta with no module throws
 * MetaAssembleException after logging it. For unsupported cases the UnExpectedException is only
 * created and logged through logError, not thrown, so nothing is saved and the call returns
 * normally.
 */
fun FrontMetaRpcClient.tempSaveOne(meta: MdFile) {
    val commitId = meta.commitId
    val module = meta.module ?: throw MetaAssembleException("meta ${meta.qname} 原始 module 为 null").logError()
    if (meta is MdStructureObject) {
        if (module.kind == MdKind.BUSINESS_CAPABILITY) {
            // If the converter returns something other than StructureObjectDTO, as? yields null
            // and the request is sent with a null schema. The same applies to the other branches.
            val dto = FileMetaDtoConverter.toDto(meta) as? StructureObjectDTO
            this.createOrUpdateStructureObject(SaveBusinessReq(
                projectCode = module.projectCode,
                businessCapabilityCode = module.name,
                businessCapabilityVersion = module.version,
                commitId = commitId,
                schema = dto
            )).get()
        } else {
            UnExpectedException("当前接口仅支持商业能力下的结构对象。请联系研发人员调整代码").logError()
        }

    } else if (meta is MdDataModel) {
        val dto = FileMetaDtoConverter.toDto(meta) as? DataModelDTO
        // The module's name and version are sent as the domain code and version. This is the same
        // shape that toSaveReq builds.
        this.saveDataModel(SaveMetaReq(
            projectCode = module.projectCode,
            domainCode = module.name,
            domainVersion = module.version,
            commitId = commitId,
            schema = dto
        )).get()

    } else if (meta is MdModelMapping) {
        val dto = FileMetaDtoConverter.toDto(meta) as? ModelMappingDTO
        // Mapping saves carry the DTO's fields flattened into the request rather than a schema
        // object. A null dto makes every mapping field null while project, domain and commit
        // fields are still sent.
        this.saveModelMapping(SaveModelMappingReq(
            projectCode = module.projectCode,
            domainCode = module.name,
            domainVersion = module.version,
            commitId = commitId,
            source = dto?.source,
            target = dto?.target,
            sourceType = dto?.sourceType,
            targetType = dto?.targetType,
            fieldMappings  = dto?.fieldMappings,
            reverseMappings = dto?.reverseMappings,
            extends = dto?.extends
        )).get()

    } else if (meta is MdBusinessCapability) {
        val dto = FileMetaDtoConverter.toDto(meta) as? BusinessCapabilityDTO
        this.saveBusiness(SaveBusinessReq(
            projectCode = module.projectCode,
            businessCapabilityCode = module.name,
            businessCapabilityVersion = module.version,
            commitId = commitId,
            schema = dto
        )).get()
    }
    else {
        UnExpectedException(
            "FrontMetaRpcClient.tempSaveOne 忽略了不支持的元数据类型: ${meta::class.java.canonicalName}，" +
                    " 未提交到建模平台！当前接口仅支持商业能力下的内容。请联系研发人员调整代码"
        ).logError()
    }
}

/**
 * Re-reads one meta from the server by name, picking the endpoint from meta.kind. It returns null
 * when the server data is null, when the kind is unsupported, or when a structure object's module
 * is not a business capability. In that last case the exception is only logged.
 */
fun FrontMetaRpcClient.fetchNewOne(meta: MdFile): MdFile? {
    val module = meta.module ?: throw MetaAssembleException("meta ${meta.qname} 原始 module 为 null").logError()
    when (meta.kind) {
        MdKind.STRUCTURE_OBJECT -> {
            return if (module.kind == MdKind.BUSINESS_CAPABILITY) {
                val name = meta.name!!
                val businessDetailReq = ModuleReqResConverter.INSTANCE.toBusinessDetailReq(module)
                businessDetailReq.schemaName = name
                // A null response data returns null from the whole function, not just from the
                // branch.
                val dto = this.getBusinessStructureObject(businessDetailReq).get().data ?: return null
                FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
                    (result as? MdStructureObject)!!.also { it.commitId = dto.commitId;it.module = module; }
                }
            } else {
                UnExpectedException("当前接口仅支持商业能力下的结构对象。请联系研发人员调整代码").logError()
                null
            }
        }
        // BUSINESS_CAPABILITY_API is read through getBusiness, and the converted schema must be an
        // MdBusinessCapability or !! throws.
        MdKind.BUSINESS_CAPABILITY_API -> {
            val name = meta.name!!

            val businessDetailReq = ModuleReqResConverter.INSTANCE.toBusinessDetailReq(module)
            businessDetailReq.schemaName = name
            val dto = this.getBusiness(businessDetailReq).get().data ?: return null
            return FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
                (result as? MdBusinessCapability)!!.also { it.commitId = dto.commitId;it.module = module; }
            }
        }

        else -> {
            log.error { "fetchNewOne 忽略了不支持的 Module MetadataKind: ${meta.kind}" }
            return null
        }
    }
}

/**
 * Deletes by meta.name under the meta's business-capability module. name is passed without a null
 * check, so a null name is sent as a null schemaName.
 */
fun FrontMetaRpcClient.deleteBusinessOne(meta: MdFile) {
    val module = meta.module ?: throw MetaAssembleException("meta ${meta.qname} 原始 module 为 null").logError()
    val businessDetailReq = ModuleReqResConverter.INSTANCE.toBusinessDetailReq(module)
    businessDetailReq.schemaName = meta.name
    deleteBusiness(businessDetailReq).get()
}

/**
 * Generic form of batchFetchDataModel: the caller supplies the list and detail calls. Because T is
 * reified, the as? T check is performed at runtime, so a schema that converts to another Md type
 * throws through !! instead of being returned under the wrong type.
 */
inline fun <reified T : MdFile, reified D : FileMetaDTO> getMetaInDomain(
    module: MdModule,
    listFun: (ListMetaInDomainReq) -> Call<MultiResponse<CommonOutlineDTO<D>>>,
    detailFun: (GetDetailMetaReq) -> Call<SingleResponse<SchemaResultDTO<D>>>
): List<T> {
    val listReq = ModuleReqResConverter.INSTANCE.toListReq(module)
    val metas = listFun(listReq).get().data.items
    if (metas.isNullOrEmpty()) {
        return emptyList()
    }
    return metas.mapNotNull {
        val name = it.schema!!.name!!
        val detailReq = ModuleReqResConverter.INSTANCE.toDetailReq(module)
        detailReq.schemaName = name
        val dto = detailFun(detailReq).get().data ?: return@mapNotNull null
        FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
            (result as? T)!!.also { it.commitId = dto.commitId;it.module = module; }
        }
    }
}

/**
 * List-only variant: each outline schema is converted directly, with no detail calls and without
 * setting commitId or module. map is used, so a failed cast throws rather than being dropped.
 */
inline fun <reified T : MdFile, reified D : FileMetaDTO> getMetaInDomain(
    module: MdModule,
    listFun: (ListMetaInDomainReq) -> Call<MultiResponse<CommonOutlineDTO<D>>>
): List<T> {
    val listReq = ModuleReqResConverter.INSTANCE.toListReq(module)
    val metas = listFun(listReq).get().data.items
    if (metas.isNullOrEmpty()) {
        return emptyList()
    }
    return metas.map {
        (FileMetaDtoConverter.toMd(it.schema!!) as? T)!!
    }
}

/**
 * Business-capability variant of the list-then-detail fetch. It builds requests with
 * toBusinessListReq and toBusinessDetailReq, then stamps commitId and module on each result as the
 * domain variant does.
 */
inline fun <reified T : MdFile, reified D : FileMetaDTO> getMetaInBusiness(
    module: MdModule,
    listFun: (ListMetaInBusinessReq) -> Call<MultiResponse<CommonOutlineDTO<D>>>,
    detailFun: (GetDetailMetaBusinessReq) -> Call<SingleResponse<SchemaResultDTO<D>>>

): List<T> {
    val businessListReq = ModuleReqResConverter.INSTANCE.toBusinessListReq(module)
    val metas = listFun(businessListReq).get().data.items
    if (metas.isNullOrEmpty()) {
        return emptyList()
    }
    return metas.mapNotNull {
        val name = it.schema!!.name!!
        val businessDetailReq = ModuleReqResConverter.INSTANCE.toBusinessDetailReq(module)
        businessDetailReq.schemaName = name
        val dto = detailFun(businessDetailReq).get().data ?: return@mapNotNull null
        FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
            (result as? T)!!.also { it.commitId = dto.commitId;it.module = module; }
        }
    }
}

/**
 * Fetches a single business-level meta by name with one detail call. It returns null if the
 * response data is null, and throws if the schema is null or is not a T.
 */
inline fun <reified T : MdFile, reified D : FileMetaDTO> fetchBusinessNewOne(
    module: MdModule, name: String,
    detailFun: (GetDetailMetaBusinessReq) -> Call<SingleResponse<SchemaResultDTO<D>>>
): T? {
    val businessDetailReq = ModuleReqResConverter.INSTANCE.toBusinessDetailReq(module)
    businessDetailReq.schemaName = name
    val dto = detailFun(businessDetailReq).get().data ?: return null
    return FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
        (result as? T)!!.also { it.commitId = dto.commitId;it.module = module; }
    }
}

/**
 * Domain-level single fetch: same as fetchBusinessNewOne but builds the request with toDetailReq.
 */
inline fun <reified T : MdFile, reified D : FileMetaDTO> fetchNewOne(
    module: MdModule, name: String,
    detailFun: (GetDetailMetaReq) -> Call<SingleResponse<SchemaResultDTO<D>>>
): T? {
    val detailReq = ModuleReqResConverter.INSTANCE.toDetailReq(module)
    detailReq.schemaName = name
    val dto = detailFun(detailReq).get().data ?: return null
    return FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
        (result as? T)!!.also { it.commitId = dto.commitId;it.module = module; }
    }
}

/**
 * Fetches one business-level meta by name with one detail call. It returns null on null data, and
 * otherwise a T carrying the response's commitId and the given module.
 */
inline fun <reified T : MdFile, reified D : FileMetaDTO> fetchMetaBusinessNewOne(
    module: MdModule, name: String,
    detailFun: (GetDetailMetaBusinessReq) -> Call<SingleResponse<SchemaResultDTO<D>>>
): T? {
    val businessDetailReq = ModuleReqResConverter.INSTANCE.toBusinessDetailReq(module)
    businessDetailReq.schemaName = name
    val dto = detailFun(businessDetailReq).get().data ?: return null
    return FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
        (result as? T)!!.also { it.commitId = dto.commitId;it.module = module; }
    }
}

/**
 * Executes a call the caller has already built, so the request parameters are entirely the
 * caller's. module is used only to stamp the result.
 */
inline fun <reified T : MdFile, reified D : FileMetaDTO> getSingleResult(
    module: MdModule,
    call: Call<SingleResponse<SchemaResultDTO<D>>>
): T? {
    val dto = call.get().data ?: return null
    return FileMetaDtoConverter.toMd(dto.schema!!).let { result ->
        (result as? T)!!.also { it.commitId = dto.commitId;it.module = module; }
    }
}

/**
 * The module's name is sent as the domain code and the commit id as commitId. toSaveBusinessReq
 * fills the same fields, as business capability code and version.
 */
inline fun <reified T : FileMetaDTO> toSaveReq(
    commitId: String?,
    module: MdModule, metadata: T?
): SaveMetaReq<T> {
    return SaveMetaReq(
        projectCode = module.projectCode,
        domainCode = module.name,
        domainVersion = module.version,
        commitId = commitId,
        schema = metadata
    )
}

inline fun <reified T : FileMetaDTO> toSaveBusinessReq(
    commitId: String?,
    module: MdModule, metadata: T?
): SaveBusinessReq<T> {
    return SaveBusinessReq(
        projectCode = module.projectCode,
        businessCapabilityCode = module.name,
        businessCapabilityVersion = module.version,
        commitId = commitId,
        schema = metadata
    )
}

/**
 * Flattens a ModelMappingDTO into a SaveModelMappingReq, as tempSaveOne does inline. A null
 * metadata yields a request with only project, domain and commit fields set.
 */
fun toSaveMappingReq(
    commitId: String?,
    module: MdModule,
    metadata: ModelMappingDTO?
): SaveModelMappingReq {
    return SaveModelMappingReq(
        projectCode = module.projectCode,
        domainCode = module.name,
        domainVersion = module.version,
        commitId = commitId,
        source = metadata?.source,
        target = metadata?.target,
        sourceType = metadata?.sourceType,
        targetType = metadata?.targetType,
        fieldMappings = metadata?.fieldMappings,
        reverseMappings = metadata?.reverseMappings,
        extends = metadata?.extends
    )
}

/**
 * Requires a non-empty list, since appExtList[0] throws on an empty one. Project, app code and app
 * version come from the first element only, so all entries are expected to share them. Remote
 * interfaces matching a local one are deleted first, then local interfaces with methods are
 * created. The delete is issued before the create, so a failure in between leaves the matched
 * interfaces removed.
 */
fun FrontMetaRpcClient.tempSaveAppServiceExt(appExtList: List<MdAppServiceExt>) {
    // 先获取所有的应用服务接口，执行删除
    val totalApplication =
            this.getTotalApplication(appExtList[0].projectCode, appExtList[0].appCode, appExtList[0].appVersion)
    // The log lambda runs only when info logging is enabled, so the JSON serialisation is skipped
    // otherwise.
    log.info { "getTotalApplication -> 请求应用服务列表：${"{" + json.writeValueAsString(totalApplication) + "}"}" }
    // A null TotalApplicationDTO or a null list leaves appServiceExtList null, so nothing is
    // matched and nothing is deleted.
    val appServiceExtList = totalApplication?.appServiceExtDTOList
    // 需要删除的应用服务接口
    val deleteAppServiceExt = mutableListOf<AppServiceExtDTO>()

    for (local in appExtList) {
        if (appServiceExtList != null) {
            for (dto in appServiceExtList) {
                // 由接口名和域编码一起判断
                if (dto.name == local.parent?.name && dto.domainCode == local.moduleCode) {
                    // Remote entries without methods are never added to the delete list.
                    if (CollectionUtils.isNotEmpty(dto.appServiceMethodExtDTOList)) {
                        deleteAppServiceExt.add(dto)
                    }
                }
            }
        }
    }
    log.info { "batchDeleteAppServiceExts -> 删除应用服务接口管理：${"{" + json.writeValueAsString(deleteAppServiceExt) + "}"}" }
    if (CollectionUtils.isNotEmpty(deleteAppServiceExt)) {
        this.batchDeleteAppServiceExts(deleteAppServiceExt).get()
    }
    // 执行更新
    log.info { "batchCreateAppServiceExts -> 添加应用服务接口数据：${"{" + json.writeValueAsString(appExtList) + "}"}" }
    if (CollectionUtils.isNotEmpty(appExtList)) {
        // Local entries with a null or empty method list are not recreated. A local interface
        // whose methods were all removed is therefore only deleted remotely.
        val extsWithMethods = appExtList.filter { !it.appServiceMethodExtList.isNullOrEmpty() }
        val toList = AppServiceExtDtoConverter.INSTANCE.toList(extsWithMethods)

        log.info { "batchCreateAppServiceExts -> 上传应用服务接口数据：${"{" + json.writeValueAsString(toList) + "}"}" }
        // Returns without a create call when nothing has methods, while any deletions above have
        // already run.
        if (toList.isEmpty()) {
            return
        }
        this.batchCreateAppServiceExts(toList).get()
    }

}

/**
 * Business-capability counterpart of tempSaveAppServiceExt. It also requires a non-empty list and
 * reads the application keys from its first element.
 */
fun FrontMetaRpcClient.tempSaveBizCapServiceExt(bizExtList: List<MdBizCapServiceExt>) {
    // 先获取所有的商业能力服务接口，执行删除
    val totalApplication =
            this.getTotalApplication(bizExtList[0].projectCode, bizExtList[0].appCode, bizExtList[0].appVersion)
    log.info { "getTotalApplication -> 请求商业能力服务列表：${"{" + json.writeValueAsString(totalApplication) + "}"}" }
    val bizCapServiceExt = totalApplication?.bizCapServiceExtDTOList
    // 需要删除的商业能力服务接口
    val deleteBizCapServiceExt = mutableListOf<BizCapServiceExtDTO>()

    for (local in bizExtList) {
        if (bizCapServiceExt != null) {
            for (dto in bizCapServiceExt) {
                // 由接口名和商业能力编码一起判断
                if (dto.name == local.parent?.name && dto.bizCapCode == local.moduleCode) {
                    // A remote entry is deleted if it has either API method exts or service method
                    // exts.
                    if (CollectionUtils.isNotEmpty(dto.apiMethodExtDTOList) ||
                            CollectionUtils.isNotEmpty(dto.serviceMethodExtList)) {
                        deleteBizCapServiceExt.add(dto)
                    }
                }
            }
        }
    }
    log.info { "batchDeleteBusinessServiceExts -> 删除商业能力服务接口管理：${"{" + json.writeValueAsString(deleteBizCapServiceExt) + "}"}" }
    if (CollectionUtils.isNotEmpty(deleteBizCapServiceExt)) {
        this.batchDeleteBizCapServiceExts(deleteBizCapServiceExt).get()
    }
    // 执行更新
    log.info { "batchCreateBusinessServiceExts -> 添加商业能力接口数据：${"{" + json.writeValueAsString(bizExtList) + "}"}" }
    if (CollectionUtils.isNotEmpty(bizExtList)) {
        // A local entry is kept if either of its two method lists is non-empty.
        val extsWithMethods =
                bizExtList.filter { !it.appServiceMethodExtList.isNullOrEmpty() || !it.bizCapServiceMethodExtList.isNullOrEmpty() }
        val toList = BizCapServiceExtDtoConverter.INSTANCE.toList(extsWithMethods)

        log.info { "batchCreateBizCapServiceExts -> 上报商业能力服务接口数据：${"{" + json.writeValueAsString(toList) + "}"}" }
        if (toList.isEmpty()) {
            return
        }
        this.batchCreateBizCapServiceExts(toList).get()
    }

}

/**
 * Queries versions for this single module with a default VersionQueryOption and returns the first
 * result's latestRevisionId. Null items, an empty list, a null first element or a null revision id
 * all throw instead of returning.
 */
fun FrontMetaRpcClient.getReversionId(
    mdModule: MdModule
): String {
    val selectVersionsParam = SelectVersionsParam()
    selectVersionsParam.projectCode = mdModule.projectCode
    val moduleList = mutableListOf<MdModule>()
    moduleList.add(mdModule)
    val toDtoList = ApiModuleVersionConverter.INSTANCE.toDtoList(moduleList)
    selectVersionsParam.versionList = toDtoList
    val versionQueryOption = VersionQueryOption()
    selectVersionsParam.option = versionQueryOption
    val versions =
            this.selectVersions(selectVersionsParam).get().data.items

    val firstVersion: ModuleVersionDetailDTO = versions!!.toList()[0]!!
    return firstVersion.latestRevisionId!!
}

/**
 * Packs the three codes into a GetApplicationReqDTO and returns the response data, which may be
 * null. Null arguments are passed through unchanged.
 */
fun FrontMetaRpcClient.getTotalApplication(
    projectCode: String?,
    appCode: String?,
    appVersion: String?
): TotalApplicationDTO? {
    val param = GetApplicationReqDTO()
    param.projectCode = projectCode
    param.applicationCode = appCode
    param.version = appVersion
    val result = this.getTotalApplication(param)
    return result.get().data
}
