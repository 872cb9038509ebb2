/*
 * Converts a service method extension between the metadata model and its DTO form, in both
 * directions. toDto and toMd are the entry points. Each builds a new top-level object, copies the
 * scalar fields, and hands nested parts to protected helpers that go down from the REST extension
 * to the request and response, then to the header, query and path lists and the body. The app
 * service reference, the method and the method's ext info go through shared converter singletons
 * held in final fields. The class keeps no other state, so its methods need no call order.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestBody;
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestExt;
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestHeader;
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestPath;
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestQuery;
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestRequest;
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestResponse;
import com.alibaba.bizworks.ads.meta.lang.api.ServiceMethodExt;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.ReferenceDtoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ApiRestExtDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.MethodDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ServiceMethodExtDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestBodyDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestHeaderDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestPathDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestQueryDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestRequestDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestResponseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换器实现
 */
public class ServiceMethodExtConverterImpl implements ServiceMethodExtConverter {

    /**
     * Shared converter singletons. The reference converter turns the app service into a qualified
     * name and back, the method converter builds the model method in toMd, and the ext-info
     * converter serialises a method's ext to a string in toDto.
     */
    private final ReferenceDtoConverter       referenceDtoConverter       = ReferenceDtoConverter.INSTANCE;
    private final ApiMethodDTOConverter       apiMethodDTOConverter       = ApiMethodDTOConverter.INSTANCE;
    private final MetadataExtInfoConverter    metadataExtInfoConverter    = MetadataExtInfoConverter.INSTANCE;

    /**
     * A null argument returns null. Otherwise the result is a new DTO whose nested REST structure
     * is rebuilt object by object, while scalar values are passed through as returned by the
     * getters.
     */
    @Override
    public ServiceMethodExtDTO toDto(ServiceMethodExt md) {
        if (md == null) {
            return null;
        }

        ServiceMethodExtDTO serviceMethodExtDTO = new ServiceMethodExtDTO();
        // This direction maps the method with the local helper below, but toMd uses
        // apiMethodDTOConverter. A method field added to the mapping must be handled in both
        // places to survive a round trip.
        serviceMethodExtDTO.setMethodDTO(mdMethodToMethodDTO(md.getMethod()));
        serviceMethodExtDTO.setApiRestExtDTO(apiRestExtToApiRestExtDTO(md.getApiRestExtDTO()));
        // The app service reference is flattened to a qualified name here, and toMd rebuilds it
        // with referenceDtoConverter.toMd. The two calls must stay each other's inverse.
        serviceMethodExtDTO.setAppService(referenceDtoConverter.toQName(md.getAppService()));
        serviceMethodExtDTO.setBindMethod(md.getBindMethod());
        serviceMethodExtDTO.setDomainCode(md.getDomainCode());
        serviceMethodExtDTO.setDomainVersion(md.getDomainVersion());
        return serviceMethodExtDTO;
    }

    /**
     * Mirror of toDto: a null DTO returns null, and otherwise a new model object is assembled from
     * the DTO's method, REST extension, app service and domain fields.
     */
    @Override
    public ServiceMethodExt toMd(ServiceMethodExtDTO dto) {
        if (dto == null) {
            return null;
        }

        ServiceMethodExt serviceMethodExt = new ServiceMethodExt();
        // The method conversion is delegated entirely, so the DTO-to-model rules for names,
        // descriptions and ext live in apiMethodDTOConverter.
        serviceMethodExt.setMethod( apiMethodDTOConverter.toMd( dto.getMethodDTO() ) );
        serviceMethodExt.setApiRestExtDTO(apiRestExtDTOToApiRestExt(dto.getApiRestExtDTO()));
        serviceMethodExt.setAppService(referenceDtoConverter.toMd(dto.getAppService()));
        serviceMethodExt.setDomainCode(dto.getDomainCode());
        serviceMethodExt.setDomainVersion(dto.getDomainVersion());
        serviceMethodExt.setBindMethod(dto.getBindMethod());
        return serviceMethodExt;
    }

    /**
     * Copies only name, displayName, description and ext; any other MdMethod state is dropped from
     * the DTO. The ext object becomes a string through metadataExtInfoConverter.toStr, so the DTO
     * carries its serialised form rather than the structure.
     */
    protected MethodDTO mdMethodToMethodDTO(MdMethod mdMethod) {
        if ( mdMethod == null ) {
            return null;
        }

        MethodDTO methodDTO = new MethodDTO();
        methodDTO.setName(mdMethod.getName());
        methodDTO.setDisplayName(mdMethod.getDisplayName());
        methodDTO.setDescription(mdMethod.getDescription());
        methodDTO.setExt(metadataExtInfoConverter.toStr(mdMethod.getExt()));

        return methodDTO;
    }

    /**
     * Converts one header entry, keeping its key and required flag; a null header gives a null
     * DTO.
     */
    protected ApiRestHeaderDTO apiRestHeaderToApiRestHeaderDTO(ApiRestHeader apiRestHeader) {
        if ( apiRestHeader == null ) {
            return null;
        }

        ApiRestHeaderDTO apiRestHeaderDTO = new ApiRestHeaderDTO();
        apiRestHeaderDTO.setKey(apiRestHeader.getKey());
        // Headers use the getIsRequired/setIsRequired accessor pair, unlike query and path
        // entries, which use isRequired/setRequired. A rename on either side must follow the
        // matching pair.
        apiRestHeaderDTO.setIsRequired(apiRestHeader.getIsRequired());

        return apiRestHeaderDTO;
    }

    /**
     * A null list gives null, not an empty list, so callers can tell "absent" from "empty". An
     * empty list gives a new empty ArrayList, and order and size are kept.
     */
    protected List<ApiRestHeaderDTO> apiRestHeaderListToApiRestHeaderDTOList(List<ApiRestHeader> list) {
        if ( list == null ) {
            return null;
        }

        // Presized to the source size, so the copy needs no regrowth while filling.
        List<ApiRestHeaderDTO> list1 = new ArrayList<ApiRestHeaderDTO>( list.size() );
        // Null elements are not skipped: each becomes a null entry through the element converter,
        // so a list [headerA, null] yields [dtoA, null] of the same length.
        for ( ApiRestHeader apiRestHeader : list ) {
            list1.add( apiRestHeaderToApiRestHeaderDTO( apiRestHeader ) );
        }

        return list1;
    }

    /**
     * Converts one query parameter entry with its key and required flag; null in gives null out.
     */
    protected ApiRestQueryDTO apiRestQueryToApiRestQueryDTO(ApiRestQuery apiRestQuery) {
        if ( apiRestQuery == null ) {
            return null;
        }

        ApiRestQueryDTO apiRestQueryDTO = new ApiRestQueryDTO();
        apiRestQueryDTO.setKey(apiRestQuery.getKey());
        // Query entries expose the flag through the boolean-style isRequired/setRequired pair.
        apiRestQueryDTO.setRequired(apiRestQuery.isRequired());

        return apiRestQueryDTO;
    }

    /**
     * Same rules as the header list: null stays null, empty stays empty, and null elements stay
     * null in place.
     */
    protected List<ApiRestQueryDTO> apiRestQueryListToApiRestQueryDTOList(List<ApiRestQuery> list) {
        if ( list == null ) {
            return null;
        }

        List<ApiRestQueryDTO> list1 = new ArrayList<ApiRestQueryDTO>( list.size() );
        for ( ApiRestQuery apiRestQuery : list ) {
            list1.add( apiRestQueryToApiRestQueryDTO( apiRestQuery ) );
        }

        return list1;
    }

    /**
     * Converts one path variable entry with its key and required flag, using the same accessor
     * style as query entries.
     */
    protected ApiRestPathDTO apiRestPathToApiRestPathDTO(ApiRestPath apiRestPath) {
        if ( apiRestPath == null ) {
            return null;
        }

        ApiRestPathDTO apiRestPathDTO = new ApiRestPathDTO();
        apiRestPathDTO.setKey(apiRestPath.getKey());
        apiRestPathDTO.setRequired(apiRestPath.isRequired());

        return apiRestPathDTO;
    }

    /**
     * Same list rules as the header and query lists, applied to path entries.
     */
    protected List<ApiRestPathDTO> apiRestPathListToApiRestPathDTOList(List<ApiRestPath> list) {
        if ( list == null ) {
            return null;
        }

        List<ApiRestPathDTO> list1 = new ArrayList<ApiRestPathDTO>( list.size() );
        for ( ApiRestPath apiRestPath : list ) {
            list1.add( apiRestPathToApiRestPathDTO( apiRestPath ) );
        }

        return list1;
    }

    /**
     * Only the body's name and content type are carried over.
     */
    protected ApiRestBodyDTO apiRestBodyToApiRestBodyDTO(ApiRestBody apiRestBody) {
        if ( apiRestBody == null ) {
            return null;
        }

        ApiRestBodyDTO apiRestBodyDTO = new ApiRestBodyDTO();
        apiRestBodyDTO.setName(apiRestBody.getName());
        apiRestBodyDTO.setContentType(apiRestBody.getContentType());

        return apiRestBodyDTO;
    }

    /**
     * The three lists and the body are converted independently. A request with headers but a null
     * query list yields a DTO with converted headers and a null query list, not an error.
     */
    protected ApiRestRequestDTO apiRestRequestToApiRestRequestDTO(ApiRestRequest apiRestRequest) {
        if ( apiRestRequest == null ) {
            return null;
        }

        ApiRestRequestDTO apiRestRequestDTO = new ApiRestRequestDTO();
        apiRestRequestDTO.setApiRestHeaderList(apiRestHeaderListToApiRestHeaderDTOList(apiRestRequest.getApiRestHeaderList()));
        apiRestRequestDTO.setApiRestQueryList(apiRestQueryListToApiRestQueryDTOList(apiRestRequest.getApiRestQueryList()));
        apiRestRequestDTO.setApiRestPathList(apiRestPathListToApiRestPathDTOList(apiRestRequest.getApiRestPathList()));
        apiRestRequestDTO.setApiRestBody(apiRestBodyToApiRestBodyDTO(apiRestRequest.getApiRestBody()));

        return apiRestRequestDTO;
    }

    /**
     * Like the body, only the response's name and content type are copied.
     */
    protected ApiRestResponseDTO apiRestResponseToApiRestResponseDTO(ApiRestResponse apiRestResponse) {
        if ( apiRestResponse == null ) {
            return null;
        }

        ApiRestResponseDTO apiRestResponseDTO = new ApiRestResponseDTO();
        apiRestResponseDTO.setName(apiRestResponse.getName());
        apiRestResponseDTO.setContentType(apiRestResponse.getContentType());

        return apiRestResponseDTO;
    }

    /**
     * Copies the seven scalar REST fields, then rebuilds the request and response through the
     * helpers. For an extension with a path, a method and a null response, the DTO keeps both
     * strings, gets a converted request and a null response.
     */
    protected ApiRestExtDTO apiRestExtToApiRestExtDTO(ApiRestExt apiRestExt) {
        if ( apiRestExt == null ) {
            return null;
        }

        ApiRestExtDTO apiRestExtDTO = new ApiRestExtDTO();
        apiRestExtDTO.setPath(apiRestExt.getPath());
        apiRestExtDTO.setMethod(apiRestExt.getMethod());
        apiRestExtDTO.setVersion(apiRestExt.getVersion());
        apiRestExtDTO.setName(apiRestExt.getName());
        apiRestExtDTO.setDisplayName(apiRestExt.getDisplayName());
        apiRestExtDTO.setRefModuleVersion(apiRestExt.getRefModuleVersion());
        apiRestExtDTO.setRefModuleReversionId(apiRestExt.getRefModuleReversionId());
        apiRestExtDTO.setApiRestRequest(apiRestRequestToApiRestRequestDTO(apiRestExt.getApiRestRequest()));
        apiRestExtDTO.setApiRestResponse(apiRestResponseToApiRestResponseDTO(apiRestExt.getApiRestResponse()));

        return apiRestExtDTO;
    }

    /**
     * Reverse of the header conversion. It keeps the same key and getIsRequired/setIsRequired
     * pairing, so a header converted to DTO and back has the same key and flag.
     */
    protected ApiRestHeader apiRestHeaderDTOToApiRestHeader(ApiRestHeaderDTO apiRestHeaderDTO) {
        if ( apiRestHeaderDTO == null ) {
            return null;
        }

        ApiRestHeader apiRestHeader = new ApiRestHeader();
        apiRestHeader.setKey(apiRestHeaderDTO.getKey());
        apiRestHeader.setIsRequired(apiRestHeaderDTO.getIsRequired());

        return apiRestHeader;
    }

    /**
     * Reverse header list. It keeps the forward list's rules for null, empty and null-element
     * input, so list shape survives a round trip.
     */
    protected List<ApiRestHeader> apiRestHeaderDTOListToApiRestHeaderList(List<ApiRestHeaderDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<ApiRestHeader> list1 = new ArrayList<ApiRestHeader>( list.size() );
        for ( ApiRestHeaderDTO apiRestHeaderDTO : list ) {
            list1.add( apiRestHeaderDTOToApiRestHeader( apiRestHeaderDTO ) );
        }

        return list1;
    }

    /**
     * Reverse of the query conversion, using the isRequired/setRequired pair on both sides.
     */
    protected ApiRestQuery apiRestQueryDTOToApiRestQuery(ApiRestQueryDTO apiRestQueryDTO) {
        if ( apiRestQueryDTO == null ) {
            return null;
        }

        ApiRestQuery apiRestQuery = new ApiRestQuery();
        apiRestQuery.setKey(apiRestQueryDTO.getKey());
        apiRestQuery.setRequired(apiRestQueryDTO.isRequired());

        return apiRestQuery;
    }

    /**
     * Reverse query list with the same null and order rules as the forward list.
     */
    protected List<ApiRestQuery> apiRestQueryDTOListToApiRestQueryList(List<ApiRestQueryDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<ApiRestQuery> list1 = new ArrayList<ApiRestQuery>( list.size() );
        for ( ApiRestQueryDTO apiRestQueryDTO : list ) {
            list1.add( apiRestQueryDTOToApiRestQuery( apiRestQueryDTO ) );
        }

        return list1;
    }

    /**
     * Reverse of the path conversion; only key and required are restored.
     */
    protected ApiRestPath apiRestPathDTOToApiRestPath(ApiRestPathDTO apiRestPathDTO) {
        if ( apiRestPathDTO == null ) {
            return null;
        }

        ApiRestPath apiRestPath = new ApiRestPath();
        apiRestPath.setKey(apiRestPathDTO.getKey());
        apiRestPath.setRequired(apiRestPathDTO.isRequired());

        return apiRestPath;
    }

    /**
     * Reverse path list with the same null and order rules as the forward list.
     */
    protected List<ApiRestPath> apiRestPathDTOListToApiRestPathList(List<ApiRestPathDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<ApiRestPath> list1 = new ArrayList<ApiRestPath>( list.size() );
        for ( ApiRestPathDTO apiRestPathDTO : list ) {
            list1.add( apiRestPathDTOToApiRestPath( apiRestPathDTO ) );
        }

        return list1;
    }

    /**
     * Reverse body conversion; name and content type only.
     */
    protected ApiRestBody apiRestBodyDTOToApiRestBody(ApiRestBodyDTO apiRestBodyDTO) {
        if ( apiRestBodyDTO == null ) {
            return null;
        }

        ApiRestBody apiRestBody = new ApiRestBody();
        apiRestBody.setName(apiRestBodyDTO.getName());
        apiRestBody.setContentType(apiRestBodyDTO.getContentType());

        return apiRestBody;
    }

    /**
     * Each part of the request DTO is converted on its own, so a null part leaves only that field
     * null in the model.
     */
    protected ApiRestRequest apiRestRequestDTOToApiRestRequest(ApiRestRequestDTO apiRestRequestDTO) {
        if ( apiRestRequestDTO == null ) {
            return null;
        }

        ApiRestRequest apiRestRequest = new ApiRestRequest();
        apiRestRequest.setApiRestHeaderList(apiRestHeaderDTOListToApiRestHeaderList(apiRestRequestDTO.getApiRestHeaderList()));
        apiRestRequest.setApiRestQueryList(apiRestQueryDTOListToApiRestQueryList(apiRestRequestDTO.getApiRestQueryList()));
        apiRestRequest.setApiRestPathList(apiRestPathDTOListToApiRestPathList(apiRestRequestDTO.getApiRestPathList()));
        apiRestRequest.setApiRestBody(apiRestBodyDTOToApiRestBody(apiRestRequestDTO.getApiRestBody()));

        return apiRestRequest;
    }

    /**
     * Reverse response conversion; name and content type only.
     */
    protected ApiRestResponse apiRestResponseDTOToApiRestResponse(ApiRestResponseDTO apiRestResponseDTO) {
        if ( apiRestResponseDTO == null ) {
            return null;
        }

        ApiRestResponse apiRestResponse = new ApiRestResponse();
        apiRestResponse.setName(apiRestResponseDTO.getName());
        apiRestResponse.setContentType(apiRestResponseDTO.getContentType());

        return apiRestResponse;
    }

    /**
     * Restores the same seven scalar fields as the forward conversion plus the nested request and
     * response. A field added to one direction must be added to the other to round-trip.
     */
    protected ApiRestExt apiRestExtDTOToApiRestExt(ApiRestExtDTO apiRestExtDTO) {
        if ( apiRestExtDTO == null ) {
            return null;
        }

        ApiRestExt apiRestExt = new ApiRestExt();
        apiRestExt.setPath(apiRestExtDTO.getPath());
        apiRestExt.setMethod(apiRestExtDTO.getMethod());
        apiRestExt.setName(apiRestExtDTO.getName());
        apiRestExt.setDisplayName(apiRestExtDTO.getDisplayName());
        apiRestExt.setVersion(apiRestExtDTO.getVersion());
        apiRestExt.setRefModuleVersion(apiRestExtDTO.getRefModuleVersion());
        apiRestExt.setRefModuleReversionId(apiRestExtDTO.getRefModuleReversionId());
        apiRestExt.setApiRestRequest(apiRestRequestDTOToApiRestRequest(apiRestExtDTO.getApiRestRequest()));
        apiRestExt.setApiRestResponse(apiRestResponseDTOToApiRestResponse(apiRestExtDTO.getApiRestResponse()));

        return apiRestExt;
    }
}
