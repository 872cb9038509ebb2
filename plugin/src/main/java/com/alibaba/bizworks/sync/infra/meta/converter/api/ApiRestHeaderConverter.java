/*
 * Declares the two-way mapping between an ApiRestHeader and its DTO, with MetadataExtInfoConverter
 * available for nested fields.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestHeader;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestHeaderDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {MetadataExtInfoConverter.class})
public interface ApiRestHeaderConverter {

	// Shared instance loaded by MapStruct's Mappers factory.
	ApiRestHeaderConverter INSTANCE = Mappers.getMapper(ApiRestHeaderConverter.class);

	ApiRestHeaderDTO toDto(ApiRestHeader md);

	ApiRestHeader toMd(ApiRestHeaderDTO dto);

}
