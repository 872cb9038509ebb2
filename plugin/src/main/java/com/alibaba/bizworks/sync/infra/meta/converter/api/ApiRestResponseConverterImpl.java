/*
 * Converts a REST response between ApiRestResponse and ApiRestResponseDTO by copying only its name
 * and content type, and returns null for null input.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestResponse;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestResponseDTO;

public class ApiRestResponseConverterImpl implements ApiRestResponseConverter {

	@Override
	public ApiRestResponseDTO toDto(ApiRestResponse md) {
		if ( md == null ) {
			return null;
		}

		// restResponseSchemaDTO keeps whatever value the new DTO starts with, because the mapping
		// excludes it.
		ApiRestResponseDTO apiRestResponseDTO = new ApiRestResponseDTO();

		apiRestResponseDTO.setName( md.getName() );
		apiRestResponseDTO.setContentType( md.getContentType() );

		return apiRestResponseDTO;
	}

	@Override
	public ApiRestResponse toMd(ApiRestResponseDTO dto) {
		if ( dto == null ) {
			return null;
		}

		ApiRestResponse apiRestResponse = new ApiRestResponse();

		apiRestResponse.setName( dto.getName() );
		apiRestResponse.setContentType( dto.getContentType() );

		return apiRestResponse;
	}
}
