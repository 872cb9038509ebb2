/*
 * Declares single-item and list mappings between ApiRestPath and its DTO;
 * ApiRestRequestConverterImpl calls the list forms directly to convert a request's path
 * parameters.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestPath;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestPathDTO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {MetadataExtInfoConverter.class})
public interface ApiRestPathConverter {

	ApiRestPathConverter INSTANCE = Mappers.getMapper(ApiRestPathConverter.class);

	ApiRestPathDTO toDto(ApiRestPath md);

	ApiRestPath toMd(ApiRestPathDTO dto);

	// Each element goes through toDto, so a null element becomes a null entry.
	List<ApiRestPathDTO> toDtoList(List<ApiRestPath> mdList);

	List<ApiRestPath> toMdList(List<ApiRestPathDTO> dtoList);

}
