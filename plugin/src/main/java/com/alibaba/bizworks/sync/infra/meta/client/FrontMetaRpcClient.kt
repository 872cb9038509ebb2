/*
 * Declares Retrofit calls for structure objects, data models, model mappings, business
 * capabilities, service extensions, applications and module versions, all sent by POST with a
 * request body. Each method only builds a Call. No request goes out until the caller runs execute
 * or enqueue on it, and each Call can be run only once. Every path starts with a slash, so
 * Retrofit resolves it against the host of the base URL and drops any path that base URL carries.
 * Replies come wrapped in SingleResponse or MultiResponse, which the caller unpacks.
 */
package com.alibaba.bizworks.sync.infra.meta.client

import com.alibaba.bizworks.infra.dto.MultiResponse
import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.AppServiceExtDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.BizCapServiceExtDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.GetApplicationReqDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ModuleVersionDetailDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.SelectVersionsParam
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.TotalApplicationDTO
import com.alibaba.bizworks.sync.infra.meta.dto.common.CommonOutlineDTO
import com.alibaba.bizworks.sync.infra.meta.dto.common.SchemaResultDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.BusinessCapabilityDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataModelDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ModelMappingDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.StructureObjectDTO
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaReq
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInDomainReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveBusinessReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveMetaReq
import com.alibaba.bizworks.sync.infra.meta.request.SaveModelMappingReq

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Instances come from Retrofit.create. The converter registered on that Retrofit instance decides
 * how each request DTO is written and how each reply is read.
 */
interface FrontMetaRpcClient {

    /**
     * Deprecated in favour of the metadata server. MetaServerRpcClient declares getStructureObject
     * and saveStructureObject overloads that take the same GetDetailMetaBusinessReq and
     * SaveBusinessReq body types.
     */
    @Deprecated("迁移到 metadata server 的接口")
    @POST("/pbc/v1/structureObject/getStructureObject")
    fun getBusinessStructureObject(@Body param: GetDetailMetaBusinessReq): Call<SingleResponse<SchemaResultDTO<StructureObjectDTO>>>

    /**
     * Answers with the saved object inside SchemaResultDTO, whereas the metadata server's
     * saveStructureObject answers with MetadataResultDTO.
     */
    @Deprecated("迁移到 metadata server 的接口")
    @POST("/pbc/v1/structureObject/createOrUpdateStructureObject")
    fun createOrUpdateStructureObject(@Body param: SaveBusinessReq<StructureObjectDTO>): Call<SingleResponse<SchemaResultDTO<StructureObjectDTO>>>


    /**
     * Model-center calls save with SaveMetaReq. Lists and gets take the domain-scoped
     * ListMetaInDomainReq and GetDetailMetaReq, the same request types the domain-level calls in
     * MetaServerRpcClient use.
     */
    @POST("/modelCenter/v1/dataModel/saveModel")
    fun saveDataModel(@Body param: SaveMetaReq<DataModelDTO>): Call<SingleResponse<SchemaResultDTO<DataModelDTO>>>

    /**
     * Lists return CommonOutlineDTO entries, a different wrapper from the SchemaResultDTO that
     * getDataModel returns for one model.
     */
    @POST("/modelCenter/v1/dataModel/listModels")
    fun listDataModels(@Body param: ListMetaInDomainReq): Call<MultiResponse<CommonOutlineDTO<DataModelDTO>>>

    @POST("/modelCenter/v1/dataModel/getModel")
    fun getDataModel(@Body param: GetDetailMetaReq): Call<SingleResponse<SchemaResultDTO<DataModelDTO>>>

    @POST("/modelCenter/v1/mapping/saveMapping")
    fun saveModelMapping(@Body param: SaveModelMappingReq): Call<SingleResponse<SchemaResultDTO<ModelMappingDTO>>>

    @POST("/modelCenter/v1/mapping/listMapping")
    fun listModelMappings(@Body param: ListMetaInDomainReq): Call<MultiResponse<CommonOutlineDTO<ModelMappingDTO>>>

    /**
     * Sends the same SaveModelMappingReq type as saveModelMapping, not GetDetailMetaReq like
     * getDataModel, so a lookup is built from that save request class.
     */
    @POST("/modelCenter/v1/mapping/getMapping")
    fun getModelMapping(@Body param: SaveModelMappingReq): Call<SingleResponse<SchemaResultDTO<ModelMappingDTO>>>

    /**
     * Business-capability calls use the business-scoped request types and live under the
     * /pbc/v1/api path.
     */
    @POST("/pbc/v1/api/listApis")
    fun listBusiness(@Body param: ListMetaInBusinessReq): Call<MultiResponse<CommonOutlineDTO<BusinessCapabilityDTO>>>

    @POST("/pbc/v1/api/getApi")
    fun getBusiness(@Body param: GetDetailMetaBusinessReq): Call<SingleResponse<SchemaResultDTO<BusinessCapabilityDTO>>>

    @POST("/pbc/v1/api/createOrUpdateApi")
    fun saveBusiness(@Body param: SaveBusinessReq<BusinessCapabilityDTO>): Call<SingleResponse<SchemaResultDTO<BusinessCapabilityDTO>>>

    /**
     * The reply is read as a MultiResponse of outlines, the same shape listBusiness returns, not a
     * single result.
     */
    @POST("/pbc/v1/api/deleteApi")
    fun deleteBusiness(@Body param: GetDetailMetaBusinessReq): Call<MultiResponse<CommonOutlineDTO<BusinessCapabilityDTO>>>


    @POST("/devBackend/v1/api/batchCreateAppServiceExts")
    fun batchCreateAppServiceExts(@Body param: List<AppServiceExtDTO>?): Call<SingleResponse<Void>>

    @POST("/devBackend/v1/api/batchDeleteAppServiceExts")
    fun batchDeleteAppServiceExts(@Body param: List<AppServiceExtDTO>?): Call<SingleResponse<Void>>

    @POST("/devBackend/v1/api/batchCreateBizCapServiceExts")
    fun batchCreateBizCapServiceExts(@Body param: List<BizCapServiceExtDTO>?): Call<SingleResponse<Void>>

    @POST("/devBackend/v1/api/batchDeleteBizCapServiceExts")
    fun batchDeleteBizCapServiceExts(@Body param: List<BizCapServiceExtDTO>?): Call<SingleResponse<Void>>

    /**
     * Also takes a nullable body, with the same null rule as the batch extension calls.
     */
    @POST("/devBackend/v1/api/getTotalApplication")
    fun getTotalApplication(@Body param: GetApplicationReqDTO?): Call<SingleResponse<TotalApplicationDTO>>


    /**
     * Posts to a model-center path and answers with module versions in a MultiResponse.
     */
    @POST("/modelCenter/v1/resource/selectVersions")
    fun selectVersions(@Body param: SelectVersionsParam?): Call<MultiResponse<ModuleVersionDetailDTO>>

}
