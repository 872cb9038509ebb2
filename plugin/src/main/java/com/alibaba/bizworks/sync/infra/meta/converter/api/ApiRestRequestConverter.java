/*
 * Declares the two-way mapping for a REST request, whose headers, query and path parameters and
 * body are mapped through the converters listed in uses.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestRequest;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestRequestDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {ApiRestHeaderConverter.class, ApiRestQueryConverter.class, ApiRestPathConverter.class, ApiRestBodyConverter.class, MetadataExtInfoConverter.class})
public interface ApiRestRequestConverter {

	// The shared instance that ApiRestExtConverterImpl calls for the request part of an API.
	ApiRestRequestConverter INSTANCE = Mappers.getMapper(ApiRestRequestConverter.class);

	ApiRestRequestDTO toDto(ApiRestRequest md);

	ApiRestRequest toMd(ApiRestRequestDTO dto);

}
