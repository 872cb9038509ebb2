/*
 * Declares Retrofit calls to the metadata server's bizDomain endpoints, with a get and a save for
 * each of these: extension points, custom objects, domain services, application services,
 * structure objects, domain objects, domain events and event consumers. Gets answer with the
 * object wrapped in SchemaResultDTO, while saves answer with MetadataResultDTO instead of the
 * object. Extension points and custom objects use the custom request types and the rest use the
 * meta request types. Structure objects also have a list call and business-scoped overloads. Like
 * the other clients, each method only builds a Call that runs when executed or enqueued.
 */
package com.alibaba.bizworks.sync.infra.meta.client

import com.alibaba.bizworks.infra.dto.MultiResponse
import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.meta.dto.common.CommonOutlineDTO
import com.alibaba.bizworks.sync.infra.meta.dto.common.SchemaResultDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ApplicationServiceDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.CustomObjectDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventConsumerDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainObjectDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainServiceDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ExtensionPointDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.MetadataResultDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.StructureObjectDTO
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailCustomReq
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaReq
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInDomainReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveCustomReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveMetaReq

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Some names are overloaded. Kotlin picks the overload at compile time from the argument's static
 * type, so the request class passed decides which body shape is sent.
 */
interface MetaServerRpcClient {

    /**
     * GetDetailCustomReq and SaveCustomReq here take the place of the GetDetailMetaReq and
     * SaveMetaReq used by the domain-service and later calls.
     */
    @POST("/metadata/v1/bizDomain/getExtensionPoint")
    fun getExtensionPoint(@Body param: GetDetailCustomReq): Call<SingleResponse<SchemaResultDTO<ExtensionPointDTO>>>

    @POST("/metadata/v1/bizDomain/saveExtensionPoint")
    fun saveExtensionPoint(@Body param: SaveCustomReq<ExtensionPointDTO>): Call<SingleResponse<MetadataResultDTO>>

    @POST("/metadata/v1/bizDomain/getCustomObject")
    fun getCustomObject(@Body param: GetDetailCustomReq): Call<SingleResponse<SchemaResultDTO<CustomObjectDTO>>>

    @POST("/metadata/v1/bizDomain/saveCustomObject")
    fun saveCustomObject(@Body param: SaveCustomReq<CustomObjectDTO>): Call<SingleResponse<MetadataResultDTO>>


    @POST("/metadata/v1/bizDomain/getDomainService")
    fun getDomainService(@Body param: GetDetailMetaReq): Call<SingleResponse<SchemaResultDTO<DomainServiceDTO>>>

    /**
     * Domain-level saves wrap the DTO in SaveMetaReq. The reply is a MetadataResultDTO rather than
     * the saved schema, so reading the stored form back takes the matching get.
     */
    @POST("/metadata/v1/bizDomain/saveDomainService")
    fun saveDomainService(@Body param: SaveMetaReq<DomainServiceDTO>): Call<SingleResponse<MetadataResultDTO>>

    @POST("/metadata/v1/bizDomain/getApplicationService")
    fun getApplicationService(@Body param: GetDetailMetaReq): Call<SingleResponse<SchemaResultDTO<ApplicationServiceDTO>>>

    @POST("/metadata/v1/bizDomain/saveApplicationService")
    fun saveApplicationService(@Body param: SaveMetaReq<ApplicationServiceDTO>): Call<SingleResponse<MetadataResultDTO>>

    /**
     * Domain-scoped list. The overload further down posts to the same path with a
     * ListMetaInBusinessReq, so only the serialized body tells the two requests apart.
     */
    @POST("/metadata/v1/bizDomain/listStructureObject")
    fun listStructureObjects(@Body param: ListMetaInDomainReq): Call<MultiResponse<CommonOutlineDTO<StructureObjectDTO>>>

    @POST("/metadata/v1/bizDomain/getStructureObject")
    fun getStructureObject(@Body param: GetDetailMetaReq): Call<SingleResponse<SchemaResultDTO<StructureObjectDTO>>>

    @POST("/metadata/v1/bizDomain/saveStructureObject")
    fun saveStructureObject(@Body param: SaveMetaReq<StructureObjectDTO>): Call<SingleResponse<MetadataResultDTO>>

    /**
     * These business-scoped overloads of the three structure-object calls share their paths with
     * the domain-scoped ones above, and passing a business request type selects them. They take
     * the same body types as the deprecated structure-object calls in FrontMetaRpcClient.
     */
    @POST("/metadata/v1/bizDomain/listStructureObject")
    fun listStructureObjects(@Body param: ListMetaInBusinessReq): Call<MultiResponse<CommonOutlineDTO<StructureObjectDTO>>>

    @POST("/metadata/v1/bizDomain/getStructureObject")
    fun getStructureObject(@Body param: GetDetailMetaBusinessReq): Call<SingleResponse<SchemaResultDTO<StructureObjectDTO>>>

    /**
     * Answers with MetadataResultDTO, unlike FrontMetaRpcClient.createOrUpdateStructureObject,
     * which returns the saved object in SchemaResultDTO.
     */
    @POST("/metadata/v1/bizDomain/saveStructureObject")
    fun saveStructureObject(@Body param: SaveBusinessReq<StructureObjectDTO>): Call<SingleResponse<MetadataResultDTO>>



    @POST("/metadata/v1/bizDomain/getDomainObject")
    fun getDomainObject(@Body param: GetDetailMetaReq): Call<SingleResponse<SchemaResultDTO<DomainObjectDTO>>>

    @POST("/metadata/v1/bizDomain/saveDomainObject")
    fun saveDomainObject(@Body param: SaveMetaReq<DomainObjectDTO>): Call<SingleResponse<MetadataResultDTO>>


    /**
     * Domain events and their consumers are separate resources, each with its own get and save
     * paths taking the meta request types.
     */
    @POST("/metadata/v1/bizDomain/getDomainEvent")
    fun getDomainEvent(@Body param: GetDetailMetaReq): Call<SingleResponse<SchemaResultDTO<DomainEventDTO>>>

    @POST("/metadata/v1/bizDomain/saveDomainEvent")
    fun saveDomainEvent(@Body param: SaveMetaReq<DomainEventDTO>): Call<SingleResponse<MetadataResultDTO>>


    @POST("/metadata/v1/bizDomain/getDomainEventConsumer")
    fun getDomainEventConsumer(@Body param: GetDetailMetaReq): Call<SingleResponse<SchemaResultDTO<DomainEventConsumerDTO>>>

    @POST("/metadata/v1/bizDomain/saveDomainEventConsumer")
    fun saveDomainEventConsumer(@Body param: SaveMetaReq<DomainEventConsumerDTO>): Call<SingleResponse<MetadataResultDTO>>
}
