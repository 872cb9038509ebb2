/*
 * Declares the two-way mapping for a REST response description, using MetadataExtInfoConverter for
 * nested fields.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestResponse;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestResponseDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {MetadataExtInfoConverter.class})
public interface ApiRestResponseConverter {

	ApiRestResponseConverter INSTANCE = Mappers.getMapper(ApiRestResponseConverter.class);

	// restResponseSchemaDTO is excluded from this mapping, so the DTO returned by toDto always
	// leaves it unset.
	@Mapping(target = "restResponseSchemaDTO", ignore = true)
	ApiRestResponseDTO toDto(ApiRestResponse md);

	ApiRestResponse toMd(ApiRestResponseDTO dto);

}
