/*
 * Extension functions on MetaServerRpcClient move metadata files between the plugin's
 * MdModule/MdFile model and the meta server. Reads list the structure objects of a module and then
 * fetch each one's detail, or re-fetch one file by its kind and name. Writes convert a file to its
 * DTO and call the save endpoint for its type. Every remote Call is resolved through the imported
 * get extension. Each detail response is unpacked the same way: its schema becomes the Md type,
 * and the response commitId and the module are stamped onto it, so a file's module must be set
 * before it is saved or re-fetched.
 */
package com.alibaba.bizworks.sync.infra.meta.client

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.MetaAssembleException
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.http.get
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleReqResConverter
import com.alibaba.bizworks.sync.infra.meta.dto.common.SchemaResultDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ApplicationServiceDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.CustomObjectDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventConsumerDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainObjectDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainServiceDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ExtensionPointDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.StructureObjectDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.toDto
import com.alibaba.bizworks.sync.infra.meta.dto.meta.toMd
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailCustomReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveCustomReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveMetaReq

import mu.KotlinLogging

import retrofit2.Call

import java.util.stream.Collectors

/**
 * Shared by every function here to log unsupported kinds and types instead of failing on them.
 */
private val log = KotlinLogging.logger {  }

/**
 * Builds one result per input module, with contains replaced by the structure objects found for
 * it. An empty input returns at once without starting a stream.
 */
fun MetaServerRpcClient.tempLoopGet(modules: Collection<MdModule>): List<MdModule> {
    if(modules.isEmpty()) {
        return emptyList()
    }
    // Modules are processed on a parallel stream, so several network fetches can run at the same
    // time. Collectors.toList keeps the stream's encounter order, so for a List input the results
    // line up with modules.
    return modules.parallelStream()
        .map {
            val mdKind = it.kind
            val result = it.copy()
            val resources = mutableListOf<MdStructureObject>()
            when(mdKind) {
                // APP and DOMAIN modules get an empty contains list; no request is made for them.
                MdKind.APP, MdKind.DOMAIN -> {}
                // Example: a business-capability module whose list call returns 3 items, one of
                // whose detail data is null, ends up with 2 structure objects.
                MdKind.BUSINESS_CAPABILITY -> resources.addAll(this.batchFetchStructObject(it))
                else -> { log.error { "忽略了不支持的 Module MetadataKind: $mdKind;" } }
            }
            // Set on every branch, including the logged unsupported kinds, so contains is never
            // left as it was on the input.
            result.contains = resources
            result
        }.collect(Collectors.toList())
}

/**
 * Makes one list request, then one detail request per listed item, one after another. It returns
 * an empty list when the list has no items. Only DOMAIN and BUSINESS_CAPABILITY modules are
 * accepted; any other kind throws.
 */
fun MetaServerRpcClient.batchFetchStructObject(module: MdModule): List<MdStructureObject>  {
    return when(module.kind) {
        MdKind.DOMAIN -> {
            val listReq = ModuleReqResConverter.INSTANCE.toListReq(module)
            // The list response's data is read without a null check, so a response with null data
            // fails here.
            val listResult = listStructureObjects(listReq)
                .get()
            val items = listResult.data.items
            if(items.isNullOrEmpty()) {
                emptyList()
            }else {
                // mapNotNull drops every item whose detail call gives no response or no data, so
                // the result can be shorter than the list.
                items.mapNotNull {
                    // An item without a schema or a schema name throws a NullPointerException and
                    // aborts the whole batch.
                    val schemaName = it.schema!!.name!!
                    val detailReq = ModuleReqResConverter.INSTANCE.toDetailReq(module)
                    detailReq.schemaName = schemaName
                    // The detail request is built fresh for each item from the module, and only
                    // schemaName changes between items.
                    val detailResult = getStructureObject(detailReq).get()
                        ?.data
                        ?.run {
                            // The DTO schema is turned into the Md type, then stamped with the
                            // server's commitId and the requesting module so that a later save can
                            // find both.
                            val result = this.schema!!.toMd<MdStructureObject>()!!
                            result.commitId = this.commitId
                            result.module = module
                            result
                        }
                    detailResult
                }
            }
        }
        // Same flow as DOMAIN, but both requests come from the business converter methods.
        MdKind.BUSINESS_CAPABILITY -> {
            val listReq = ModuleReqResConverter.INSTANCE.toBusinessListReq(module)
            val listResult = listStructureObjects(listReq)
                .get()
            val items = listResult.data.items
            if(items.isNullOrEmpty()) {
                emptyList()
            } else {
                items.mapNotNull {
                    val schemaName = it.schema!!.name!!
                    val detailReq = ModuleReqResConverter.INSTANCE.toBusinessDetailReq(module)
                    detailReq.schemaName = schemaName
                    val detailResult = getStructureObject(detailReq).get()
                        ?.data
                        ?.run {
                            val result = this.schema!!.toMd<MdStructureObject>()!!
                            result.commitId = this.commitId
                            result.module = module
                            result
                        }
                    detailResult
                }
            }
        }
        else -> {
            // logError returns the exception, so it is thrown after being logged.
            throw UnExpectedException("当前接口仅支持限界上下文和商业能力下的结构对象。请联系研发人员调整代码").logError()
        }
    }
}

/**
 * Picks the save endpoint from the runtime type of meta, checked in a fixed order. A file with no
 * module throws before any request is made. Unmatched types are only logged and not sent.
 */
fun MetaServerRpcClient.tempSaveOne(meta: MdFile) {
    // 1、获取提交标识
    val commitId = meta.commitId
    // 2、获取模块
    val module = meta.module ?: throw MetaAssembleException(("meta ${meta.qname} 原始 module 为 null")).logError()
    // 3、判断文件类型
    if(meta is MdStructureObject) {
        // A structure object is routed by the kind of its module, because domain and
        // business-capability saves take different request types.
        when(module.kind) {
            MdKind.DOMAIN -> {
                val metadata = (meta as Metadata).toDto<StructureObjectDTO>()
                // A domain save carries the project code, module name, version and the file's
                // commitId alongside the DTO.
                val req = SaveMetaReq(module.projectCode, module.name, module.version, commitId, metadata)
                saveStructureObject(req).get()
            }
            MdKind.BUSINESS_CAPABILITY -> {
                val metadata = (meta as Metadata).toDto<StructureObjectDTO>()
                val req = SaveBusinessReq(module.projectCode, module.name, module.version, commitId, metadata)
                saveStructureObject(req).get()
            }
            else -> { UnExpectedException("非限界上下文下的结构对象，接口暂不支持。请联系研发人员调整代码").logError() }
        }
    } else if(meta is MdDomainObject) {
        val metadata = (meta as Metadata).toDto<DomainObjectDTO>()
        val req = SaveMetaReq(module.projectCode, module.name, module.version, commitId, metadata)
        saveDomainObject(req).get()
    } else if(meta is MdDomainEvent) {
        val metadata = (meta as Metadata).toDto<DomainEventDTO>()
        val req = SaveMetaReq(module.projectCode, module.name, module.version, commitId, metadata)
        saveDomainEvent(req).get()
    } else if(meta is MdDomainService) {
        val metadata = (meta as Metadata).toDto<DomainServiceDTO>()
        val req = SaveMetaReq(module.projectCode, module.name, module.version, commitId, metadata)
        saveDomainService(req).get()
    } else if(meta is MdApplicationService) {
        val metadata = (meta as Metadata).toDto<ApplicationServiceDTO>()
        val req = SaveMetaReq(module.projectCode, module.name, module.version, commitId, metadata)
        saveApplicationService(req).get()
    } else if(meta is MdExtensionPoint) {
        val metadata = (meta as Metadata).toDto<ExtensionPointDTO>()
        // Extension points and custom objects use SaveCustomReq, which is built from the module
        // version and the DTO only.
        val req = toSaveCustomReq(commitId, module, metadata)
        saveExtensionPoint(req).get()
    } else if(meta is MdCustomObject) {
        val metadata = (meta as Metadata).toDto<CustomObjectDTO>()
        val req = toSaveCustomReq(commitId, module, metadata)
        saveCustomObject(req).get()
    } else if(meta is MdDomainEventConsumer) {
        val metadata = (meta as Metadata).toDto<DomainEventConsumerDTO>()
        val req = SaveMetaReq(module.projectCode, module.name, module.version, commitId, metadata)
        saveDomainEventConsumer(req).get()
    } else {
        // The canonical class name is logged so the dropped type can be found.
        log.error { "忽略了不支持的元数据类型: ${meta.javaClass.canonicalName}， 未提交到建模平台！" }
    }
}

/**
 * Fetches the server's current copy of one file by its kind, its name and its module. It returns
 * null when the response or its data is null, or when the kind is not handled. It throws when the
 * file has no module.
 */
fun MetaServerRpcClient.fetchMetaNewOne(meta: MdFile): MdFile? {
    val mdModule = meta.module ?: throw MetaAssembleException(("meta ${meta.qname} 原始 module 为 null")).logError()
    // The branch is chosen by the file's own kind; only structure objects also depend on the
    // module kind.
    return when (meta.kind) {
        /**
         * 结构对象处理
         */
        MdKind.STRUCTURE_OBJECT -> {
            when(mdModule.kind) {
                MdKind.DOMAIN -> {
                    // A file without a name throws here, before any request is built.
                    val schemaName = meta.name!!
                    val req = ModuleReqResConverter.INSTANCE.toDetailReq(mdModule)
                    req.schemaName = schemaName
                    getStructureObject(req).get()
                        ?.data
                        ?.run {
                            val result = this.schema!!.toMd<MdStructureObject>()!!
                            result.commitId = this.commitId
                            result.module = mdModule
                            result
                        }
                }
                MdKind.BUSINESS_CAPABILITY -> {
                    val schemaName = meta.name!!
                    val req = ModuleReqResConverter.INSTANCE.toBusinessDetailReq(mdModule)
                    req.schemaName = schemaName
                    getStructureObject(req).get()
                        ?.data
                        ?.run {
                            val result = this.schema!!.toMd<MdStructureObject>()!!
                            result.commitId = this.commitId
                            result.module = mdModule
                            result
                        }
                }
                else -> {
                    // The exception is logged but not thrown, so this case returns null.
                    UnExpectedException("非限界上下文下的结构对象，接口暂不支持。请联系研发人员调整代码").logError()
                    null
                }
            }
        }
        /**
         * 应用服务处理
         */
        MdKind.APPLICATION_SERVICE -> {
            val schemaName = meta.name!!
            val req = ModuleReqResConverter.INSTANCE.toDetailReq(mdModule)
            req.schemaName = schemaName
            getApplicationService(req).get()
                ?.data
                ?.run {
                    val result = this.schema!!.toMd<MdApplicationService>()!!
                    result.commitId = this.commitId
                    result.module = mdModule
                    result
                }
        }
        /**
         * 领域对象处理
         */
        MdKind.DOMAIN_OBJECT -> {
            val schemaName = meta.name!!
            val req = ModuleReqResConverter.INSTANCE.toDetailReq(mdModule)
            req.schemaName = schemaName
            getDomainObject(req).get()
                ?.data
                ?.run {
                    val result = this.schema!!.toMd<MdDomainObject>()!!
                    result.commitId = this.commitId
                    result.module = mdModule
                    result
                }
        }
        /**
         * 领域事件 | 集成事件处理
         */
        MdKind.DOMAIN_EVENT -> {
            val schemaName = meta.name!!
            val req = ModuleReqResConverter.INSTANCE.toDetailReq(mdModule)
            req.schemaName = schemaName
            getDomainEvent(req).get()
                ?.data
                ?.run {
                    val result = this.schema!!.toMd<MdDomainEvent>()!!
                    result.commitId = this.commitId
                    result.module = mdModule
                    result
                }
        }
        /**
         * 领域事件消费者处理
         */
        MdKind.DOMAIN_EVENT_CONSUMER -> {
            val schemaName = meta.name!!
            val req = ModuleReqResConverter.INSTANCE.toDetailReq(mdModule)
            req.schemaName = schemaName
            getDomainEventConsumer(req).get()
                ?.data
                ?.run {
                    val result = this.schema!!.toMd<MdDomainEventConsumer>()!!
                    result.commitId = this.commitId
                    result.module = mdModule
                    result
                }
        }
        /**
         * 领域服务处理
         */
        MdKind.DOMAIN_SERVICE -> {
            val schemaName = meta.name!!
            val req = ModuleReqResConverter.INSTANCE.toDetailReq(mdModule)
            req.schemaName = schemaName
            getDomainService(req).get()
                ?.data
                ?.run {
                    val result = this.schema!!.toMd<MdDomainService>()!!
                    result.commitId = this.commitId
                    result.module = mdModule
                    result
                }
        }
        /**
         * 自定义对象处理
         */
        MdKind.CUSTOM_OBJECT -> {
            // Custom objects go through the generic helper with the module as it is.
            fetchCustomNewOne<MdCustomObject, CustomObjectDTO>(mdModule, meta.name!!, this::getCustomObject)
        }
        /**
         * 扩展点处理
         */
        MdKind.EXTENSION_POINT -> {
            // Extension points are requested with a module built from the file's namespace plus
            // the original project code, name and version. That built module, not meta.module, is
            // the one stamped onto the result.
            val customMdModel = MdModule().apply {
                projectCode = mdModule.projectCode
                namespace = meta.namespace
                name = mdModule.name
                version = mdModule.version
            }
            fetchCustomNewOne<MdExtensionPoint, ExtensionPointDTO>(customMdModel, meta.name!!, this::getExtensionPoint)
        }
        /**
         * 其他类型元数据处理
         */
        else -> {
            // Both the module kind and the file kind are logged so the unsupported pair can be
            // seen.
            log.error { "fetchMetaNewOne: 忽略了不支持的 Module MetadataKind: ${mdModule.kind} > ${meta.kind}  " }
            null
        }
    }
}

/**
 * Shared detail fetch for custom-style metadata. The caller passes the endpoint as detailFun, and
 * D ties that endpoint's DTO type to the response. The decoded schema is returned as T, with the
 * response commitId and the given module set on it.
 */
inline fun <reified T: MdFile, D: FileMetaDTO> fetchCustomNewOne(module: MdModule, name: String, detailFun: (GetDetailCustomReq) -> Call<SingleResponse<SchemaResultDTO<D>>>): T? {
    // The request comes from the custom converter method; only schemaName is set afterwards.
    val req = ModuleReqResConverter.INSTANCE.toDetailCustomReq(module)
    req.schemaName = name
    return detailFun(req).get()
        ?.data
        ?.run {
            // If the schema is missing, or it does not convert to T, a NullPointerException is
            // thrown rather than null being returned.
            val result = this.schema!!.toMd<T>()!!
            result.commitId = this.commitId
            result.module = module
            result
        }
}

/**
 * The request holds only the module version and the metadata.
 */
inline fun <T: FileMetaDTO> toSaveCustomReq(commitId: String?, module: MdModule, metadata: T?): SaveCustomReq<T> = SaveCustomReq(module.version, metadata)
