/*
 * Maps MdMapping to FieldMappingDTO and back, sending ext through MetadataExtInfoConverter.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdMapping;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldMappingDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = MetadataExtInfoConverter.class)
public interface FieldMappingDtoConverter {

    FieldMappingDtoConverter INSTANCE = Mappers.getMapper(FieldMappingDtoConverter.class);

    /**
     * realName is left unset on the DTO, unlike the field converters, which copy codeName into it.
     */
    @Mapping(target = "realName", ignore = true)
    FieldMappingDTO toDto(MdMapping md);

    /**
     * In the other direction, description, codeName and both owner links are not copied from the
     * DTO.
     */
    @Mappings({
            @Mapping(target = "ownerMeta", ignore = true),
            @Mapping(target = "description", ignore = true),
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "codeName", ignore = true)
    })
    MdMapping toMd(FieldMappingDTO dto);
}
