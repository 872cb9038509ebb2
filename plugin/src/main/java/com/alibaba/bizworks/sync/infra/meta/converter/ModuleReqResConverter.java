/*
 * Declares mappings that build the request objects used to list or fetch a module's metadata,
 * either within a domain or within a business capability. In every mapping the module name becomes
 * the domain or business-capability code and the module version becomes the matching version
 * field. getSuper, paging fields and schemaName are ignored, so they are left unset.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailCustomReq;
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaBusinessReq;
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaReq;
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInBusinessReq;
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInDomainReq;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

/**
 * Module与云端Req/Res转换器
 */
@Mapper
public interface ModuleReqResConverter {
    /**
     * Shared instance resolved by Mappers.getMapper, which finds ModuleReqResConverterImpl by its
     * name.
     */
    ModuleReqResConverter INSTANCE = Mappers.getMapper(ModuleReqResConverter.class);

    /**
     * Domain list request. Paging is not derived from the module, so pageSize and pageNumber must
     * be set on the returned request. projectCode maps by matching name.
     */
    @Mapping(target = "getSuper", ignore = true)
    @Mapping(target = "pageSize", ignore = true)
    @Mapping(target = "pageNumber", ignore = true)
    @Mapping(target = "domainVersion", source = "version")
    @Mapping(target = "domainCode", source = "name")
    ListMetaInDomainReq toListReq(MdModule module);

    /**
     * Business-capability counterpart of toListReq: name and version fill the capability code and
     * version instead of the domain ones.
     */
    @Mapping(target = "getSuper", ignore = true)
    @Mapping(target = "pageSize", ignore = true)
    @Mapping(target = "pageNumber", ignore = true)
    @Mapping(target = "businessCapabilityVersion", source = "version")
    @Mapping(target = "businessCapabilityCode", source = "name")
    ListMetaInBusinessReq toBusinessListReq(MdModule module);


    /**
     * Detail request for one domain; schemaName is left unset.
     */
    @Mapping(target = "getSuper", ignore = true)
    @Mapping(target = "schemaName", ignore = true)
    @Mapping(target = "domainVersion", source = "version")
    @Mapping(target = "domainCode", source = "name")
    GetDetailMetaReq toDetailReq(MdModule module);

    /**
     * Same field mapping as toDetailReq but targets the custom-detail request; the implementation
     * also copies the module namespace.
     */
    @Mapping(target = "getSuper", ignore = true)
    @Mapping(target = "schemaName", ignore = true)
    @Mapping(target = "domainVersion", source = "version")
    @Mapping(target = "domainCode", source = "name")
    GetDetailCustomReq toDetailCustomReq(MdModule module);

    /**
     * Detail request keyed by business capability rather than domain.
     */
    @Mapping(target = "getSuper", ignore = true)
    @Mapping(target = "schemaName", ignore = true)
    @Mapping(target = "businessCapabilityVersion", source = "version")
    @Mapping(target = "businessCapabilityCode", source = "name")
    GetDetailMetaBusinessReq toBusinessDetailReq(MdModule module);
}
