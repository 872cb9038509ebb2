/*
 * Declares the MapStruct mapper between AppServiceMethodExt and AppServiceMethodExtDTO. The only
 * renamed property is the method element, called "method" in the metadata and "methodDTO" in the
 * DTO. The mappers listed in uses supply the conversions for the nested method, the REST extension
 * and the ext values.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.AppServiceMethodExt;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.AppServiceMethodExtDTO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(
    uses = {
        ApiMethodDTOConverter.class,
        ApiRestExtConverter.class,
        MetadataExtInfoConverter.class
    }
)
public interface AppServiceMethodExtConverter {
    // This single shared instance is obtained through Mappers.getMapper and is reused by the other
    // converters.
    AppServiceMethodExtConverter INSTANCE = Mappers.getMapper(AppServiceMethodExtConverter.class);

    @Mapping(source = "method", target = "methodDTO")
    AppServiceMethodExtDTO toDto(AppServiceMethodExt md);

    @Mapping(source = "methodDTO", target = "method")
    AppServiceMethodExt toMd(AppServiceMethodExtDTO dto);

    @Mapping(source = "method", target = "methodDTO")
    List<AppServiceMethodExtDTO> toList(List<AppServiceMethodExt> mdList);

    @Mapping(source = "methodDTO", target = "method")
    List<AppServiceMethodExt> toMdList(List<AppServiceMethodExtDTO> mdList);
}
