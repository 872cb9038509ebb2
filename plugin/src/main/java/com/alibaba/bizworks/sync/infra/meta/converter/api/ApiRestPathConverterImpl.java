/*
 * Converts path parameters between ApiRestPath and ApiRestPathDTO by copying the key and required
 * flag, and extends that to lists by looping over the single-item methods. A null item or list
 * gives null, and an empty list gives a new empty list.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestPath;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestPathDTO;

import java.util.ArrayList;
import java.util.List;

public class ApiRestPathConverterImpl implements ApiRestPathConverter {

	@Override
	public ApiRestPathDTO toDto(ApiRestPath md) {
		if ( md == null ) {
			return null;
		}

		ApiRestPathDTO apiRestPathDTO = new ApiRestPathDTO();

		apiRestPathDTO.setKey( md.getKey() );
		// The flag is read through an is-prefixed getter, unlike the header's getIsRequired.
		apiRestPathDTO.setRequired( md.isRequired() );

		return apiRestPathDTO;
	}

	@Override
	public ApiRestPath toMd(ApiRestPathDTO dto) {
		if ( dto == null ) {
			return null;
		}

		ApiRestPath apiRestPath = new ApiRestPath();

		apiRestPath.setKey( dto.getKey() );
		apiRestPath.setRequired( dto.isRequired() );

		return apiRestPath;
	}

	@Override
	public List<ApiRestPathDTO> toDtoList(List<ApiRestPath> mdList) {
		if ( mdList == null ) {
			return null;
		}

		// Sized to the source, so a 3-item list fills without resizing; order is kept, and null
		// entries map one to one to null entries.
		List<ApiRestPathDTO> list = new ArrayList<ApiRestPathDTO>( mdList.size() );
		for ( ApiRestPath apiRestPath : mdList ) {
			list.add( toDto( apiRestPath ) );
		}

		return list;
	}

	@Override
	public List<ApiRestPath> toMdList(List<ApiRestPathDTO> dtoList) {
		if ( dtoList == null ) {
			return null;
		}

		List<ApiRestPath> list = new ArrayList<ApiRestPath>( dtoList.size() );
		for ( ApiRestPathDTO apiRestPathDTO : dtoList ) {
			list.add( toMd( apiRestPathDTO ) );
		}

		return list;
	}
}
