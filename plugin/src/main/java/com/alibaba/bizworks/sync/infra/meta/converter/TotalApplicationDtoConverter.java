/*
 * Declares a one-way mapping from TotalApplicationDTO into TotalApplication. The list converters
 * named in uses turn the DTO's application-service and capability-service lists into their
 * metadata forms. There is no method for the opposite direction.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.api.TotalApplication;
import com.alibaba.bizworks.sync.infra.meta.converter.api.AppServiceExtDtoConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.api.BizCapServiceExtDtoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.TotalApplicationDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {AppServiceExtDtoConverter.class, BizCapServiceExtDtoConverter.class, MetadataExtInfoConverter.class})
public interface TotalApplicationDtoConverter {

	TotalApplicationDtoConverter INSTANCE = Mappers.getMapper(TotalApplicationDtoConverter.class);

	// The DTO list properties carry a DTOList suffix that the metadata properties lack, so each
	// pair is named explicitly.
	@Mapping(source = "appServiceExtDTOList", target = "appServiceExtList")
	@Mapping(source = "bizCapServiceExtDTOList", target = "bizCapServiceExtList")
	TotalApplication toMd(TotalApplicationDTO dto);

}
