/*
 * Declares the MapStruct mapper between ServiceMethodExt and ServiceMethodExtDTO. It renames the
 * method element between "method" and "methodDTO". The converters listed in uses handle the nested
 * references, method elements and ext values. BizCapServiceExtDtoConverterImpl calls it once for
 * each service method extension in a list.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ServiceMethodExt;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.ReferenceDtoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ServiceMethodExtDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(
        uses = {
                ReferenceDtoConverter.class,
                AppServiceMethodExtConverter.class,
                ApiMethodDTOConverter.class,
                MetadataExtInfoConverter.class
        }
)
public interface ServiceMethodExtConverter {

    // This single shared instance is obtained through Mappers.getMapper.
    ServiceMethodExtConverter INSTANCE = Mappers.getMapper(ServiceMethodExtConverter.class);

    @Mapping(source = "method", target = "methodDTO")
    ServiceMethodExtDTO toDto(ServiceMethodExt md);

    @Mapping(source = "methodDTO", target = "method")
    ServiceMethodExt toMd(ServiceMethodExtDTO dto);
}
