/*
 * Converts a REST request between ApiRestRequest and ApiRestRequestDTO by assembling its four
 * parts: header list, query list, path list and body. Headers and queries go through the local
 * list helpers, which call the single-item header and query converters once per element. Path
 * lists and the body are passed whole to the path and body converters. Null input returns null,
 * and each part is converted on its own, so a null part stays null without affecting the others.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestHeader;
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestQuery;
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestRequest;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestHeaderDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestQueryDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestRequestDTO;

import java.util.ArrayList;
import java.util.List;

public class ApiRestRequestConverterImpl implements ApiRestRequestConverter {

	/**
	 * Shared instances of the nested converters, fixed when the object is built; every part
	 * conversion and list helper below goes through them.
	 */
	private final ApiRestHeaderConverter apiRestHeaderConverter = ApiRestHeaderConverter.INSTANCE;
	private final ApiRestQueryConverter apiRestQueryConverter = ApiRestQueryConverter.INSTANCE;
	private final ApiRestPathConverter apiRestPathConverter = ApiRestPathConverter.INSTANCE;
	private final ApiRestBodyConverter apiRestBodyConverter = ApiRestBodyConverter.INSTANCE;

	@Override
	public ApiRestRequestDTO toDto(ApiRestRequest md) {
		if ( md == null ) {
			return null;
		}

		ApiRestRequestDTO apiRestRequestDTO = new ApiRestRequestDTO();

		apiRestRequestDTO.setApiRestHeaderList( apiRestHeaderListToApiRestHeaderDTOList( md.getApiRestHeaderList() ) );
		apiRestRequestDTO.setApiRestQueryList( apiRestQueryListToApiRestQueryDTOList( md.getApiRestQueryList() ) );
		// Path parameters use the path converter's own list method, because that converter offers
		// one and the header and query converters do not.
		apiRestRequestDTO.setApiRestPathList( apiRestPathConverter.toDtoList( md.getApiRestPathList() ) );
		apiRestRequestDTO.setApiRestBody( apiRestBodyConverter.toDto( md.getApiRestBody() ) );

		return apiRestRequestDTO;
	}

	@Override
	public ApiRestRequest toMd(ApiRestRequestDTO dto) {
		if ( dto == null ) {
			return null;
		}

		ApiRestRequest apiRestRequest = new ApiRestRequest();

		apiRestRequest.setApiRestHeaderList( apiRestHeaderDTOListToApiRestHeaderList( dto.getApiRestHeaderList() ) );
		apiRestRequest.setApiRestQueryList( apiRestQueryDTOListToApiRestQueryList( dto.getApiRestQueryList() ) );
		apiRestRequest.setApiRestPathList( apiRestPathConverter.toMdList( dto.getApiRestPathList() ) );
		apiRestRequest.setApiRestBody( apiRestBodyConverter.toMd( dto.getApiRestBody() ) );

		return apiRestRequest;
	}

	/**
	 * Returns null for a null list and otherwise a new list of the same size and order; for
	 * example two headers give two DTOs, and a null header becomes a null entry.
	 */
	protected List<ApiRestHeaderDTO> apiRestHeaderListToApiRestHeaderDTOList(List<ApiRestHeader> list) {
		if ( list == null ) {
			return null;
		}

		List<ApiRestHeaderDTO> list1 = new ArrayList<ApiRestHeaderDTO>( list.size() );
		for ( ApiRestHeader apiRestHeader : list ) {
			list1.add( apiRestHeaderConverter.toDto( apiRestHeader ) );
		}

		return list1;
	}

	protected List<ApiRestQueryDTO> apiRestQueryListToApiRestQueryDTOList(List<ApiRestQuery> list) {
		if ( list == null ) {
			return null;
		}

		List<ApiRestQueryDTO> list1 = new ArrayList<ApiRestQueryDTO>( list.size() );
		for ( ApiRestQuery apiRestQuery : list ) {
			list1.add( apiRestQueryConverter.toDto( apiRestQuery ) );
		}

		return list1;
	}

	/**
	 * Reverse of the header helper above, with the same null and ordering rules.
	 */
	protected List<ApiRestHeader> apiRestHeaderDTOListToApiRestHeaderList(List<ApiRestHeaderDTO> list) {
		if ( list == null ) {
			return null;
		}

		List<ApiRestHeader> list1 = new ArrayList<ApiRestHeader>( list.size() );
		for ( ApiRestHeaderDTO apiRestHeaderDTO : list ) {
			list1.add( apiRestHeaderConverter.toMd( apiRestHeaderDTO ) );
		}

		return list1;
	}

	protected List<ApiRestQuery> apiRestQueryDTOListToApiRestQueryList(List<ApiRestQueryDTO> list) {
		if ( list == null ) {
			return null;
		}

		List<ApiRestQuery> list1 = new ArrayList<ApiRestQuery>( list.size() );
		for ( ApiRestQueryDTO apiRestQueryDTO : list ) {
			list1.add( apiRestQueryConverter.toMd( apiRestQueryDTO ) );
		}

		return list1;
	}
}
