/*
 * MapStruct contract converting a REST body description between ApiRestBody and ApiRestBodyDTO.
 * INSTANCE is the shared implementation, and MetadataExtInfoConverter is listed in uses.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestBody;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestBodyDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = MetadataExtInfoConverter.class)
public interface ApiRestBodyConverter {
    ApiRestBodyConverter INSTANCE = Mappers.getMapper(ApiRestBodyConverter.class);


    ApiRestBodyDTO toDto(ApiRestBody md);

    ApiRestBody toMd(ApiRestBodyDTO dto);
}
