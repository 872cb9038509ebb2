/*
 * MapStruct contract converting REST extension data between ApiRestExt and ApiRestExtDTO. Nested
 * values are delegated to ApiRestRequestConverter, ApiRestResponseConverter and
 * MetadataExtInfoConverter wherever MapStruct matches their types. INSTANCE is the shared
 * implementation.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestExt;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ApiRestExtDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {
        ApiRestRequestConverter.class,
        ApiRestResponseConverter.class,
        MetadataExtInfoConverter.class
})
public interface ApiRestExtConverter {
    ApiRestExtConverter INSTANCE = Mappers.getMapper(ApiRestExtConverter.class);

    ApiRestExtDTO toDto(ApiRestExt md);

    ApiRestExt toMd(ApiRestExtDTO dto);
}
