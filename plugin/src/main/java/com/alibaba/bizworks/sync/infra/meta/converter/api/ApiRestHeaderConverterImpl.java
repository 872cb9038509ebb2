/*
 * Converts a request header between ApiRestHeader and ApiRestHeaderDTO by copying only its key and
 * isRequired value; every other field stays as the new object starts, and null input gives null.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestHeader;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestHeaderDTO;

public class ApiRestHeaderConverterImpl implements ApiRestHeaderConverter {

	@Override
	public ApiRestHeaderDTO toDto(ApiRestHeader md) {
		if ( md == null ) {
			return null;
		}

		ApiRestHeaderDTO apiRestHeaderDTO = new ApiRestHeaderDTO();

		apiRestHeaderDTO.setKey( md.getKey() );
		// The value is passed through exactly as the getter returns it, with no default
		// substituted.
		apiRestHeaderDTO.setIsRequired( md.getIsRequired() );

		return apiRestHeaderDTO;
	}

	@Override
	public ApiRestHeader toMd(ApiRestHeaderDTO dto) {
		if ( dto == null ) {
			return null;
		}

		ApiRestHeader apiRestHeader = new ApiRestHeader();

		apiRestHeader.setKey( dto.getKey() );
		apiRestHeader.setIsRequired( dto.getIsRequired() );

		return apiRestHeader;
	}
}
