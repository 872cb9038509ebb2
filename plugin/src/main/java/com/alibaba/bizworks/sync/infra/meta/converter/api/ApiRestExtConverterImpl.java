/*
 * Copies an ApiRestExt into an ApiRestExtDTO and back, field by field, and returns null for null
 * input. Plain fields such as path, method, version, names and module references are copied
 * directly. The nested request and response are handed to the shared request and response
 * converters, so those parts follow the null and field rules of those converters.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestExt;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ApiRestExtDTO;

public class ApiRestExtConverterImpl implements ApiRestExtConverter {

	/**
	 * Shared mapper instances obtained once through Mappers.getMapper and kept in final fields, so
	 * each conversion reuses them instead of looking them up per call.
	 */
	private final ApiRestRequestConverter apiRestRequestConverter = ApiRestRequestConverter.INSTANCE;
	private final ApiRestResponseConverter apiRestResponseConverter = ApiRestResponseConverter.INSTANCE;

	@Override
	public ApiRestExtDTO toDto(ApiRestExt md) {
		if ( md == null ) {
			return null;
		}

		ApiRestExtDTO apiRestExtDTO = new ApiRestExtDTO();

		apiRestExtDTO.setPath( md.getPath() );
		apiRestExtDTO.setMethod( md.getMethod() );
		apiRestExtDTO.setVersion( md.getVersion() );
		apiRestExtDTO.setName( md.getName() );
		apiRestExtDTO.setDisplayName( md.getDisplayName() );
		apiRestExtDTO.setRefModuleVersion( md.getRefModuleVersion() );
		apiRestExtDTO.setRefModuleReversionId( md.getRefModuleReversionId() );
		// A null request or response in the source stays null in the result, because both nested
		// converters return null for null input.
		apiRestExtDTO.setApiRestRequest( apiRestRequestConverter.toDto( md.getApiRestRequest() ) );
		apiRestExtDTO.setApiRestResponse( apiRestResponseConverter.toDto( md.getApiRestResponse() ) );

		return apiRestExtDTO;
	}

	@Override
	public ApiRestExt toMd(ApiRestExtDTO dto) {
		if ( dto == null ) {
			return null;
		}

		ApiRestExt apiRestExt = new ApiRestExt();

		apiRestExt.setPath( dto.getPath() );
		apiRestExt.setMethod( dto.getMethod() );
		apiRestExt.setName( dto.getName() );
		apiRestExt.setDisplayName( dto.getDisplayName() );
		apiRestExt.setVersion( dto.getVersion() );
		apiRestExt.setRefModuleVersion( dto.getRefModuleVersion() );
		apiRestExt.setRefModuleReversionId( dto.getRefModuleReversionId() );
		apiRestExt.setApiRestRequest( apiRestRequestConverter.toMd( dto.getApiRestRequest() ));
		apiRestExt.setApiRestResponse( apiRestResponseConverter.toMd( dto.getApiRestResponse())	);

		return apiRestExt;
	}
}
