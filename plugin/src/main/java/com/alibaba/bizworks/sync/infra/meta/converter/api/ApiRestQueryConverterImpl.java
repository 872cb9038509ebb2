/*
 * Converts a query parameter between ApiRestQuery and ApiRestQueryDTO by copying its key and
 * required flag, and returns null for null input. There are no list methods here, so
 * ApiRestRequestConverterImpl loops over query lists itself.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestQuery;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestQueryDTO;

public class ApiRestQueryConverterImpl implements ApiRestQueryConverter {

	@Override
	public ApiRestQueryDTO toDto(ApiRestQuery md) {
		if ( md == null ) {
			return null;
		}

		ApiRestQueryDTO apiRestQueryDTO = new ApiRestQueryDTO();

		apiRestQueryDTO.setKey( md.getKey() );
		apiRestQueryDTO.setRequired( md.isRequired() );

		return apiRestQueryDTO;
	}

	@Override
	public ApiRestQuery toMd(ApiRestQueryDTO dto) {
		if ( dto == null ) {
			return null;
		}

		ApiRestQuery apiRestQuery = new ApiRestQuery();

		apiRestQuery.setKey( dto.getKey() );
		apiRestQuery.setRequired( dto.isRequired() );

		return apiRestQuery;
	}
}
