/*
 * Declares the two-way mapping between ApiRestQuery and its DTO; ApiRestRequestConverterImpl uses
 * the shared instance below for each query parameter in a request.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestQuery;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestQueryDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {MetadataExtInfoConverter.class})
public interface ApiRestQueryConverter {

	ApiRestQueryConverter INSTANCE = Mappers.getMapper(ApiRestQueryConverter.class);

	ApiRestQueryDTO toDto(ApiRestQuery md);

	ApiRestQuery toMd(ApiRestQueryDTO dto);

}
