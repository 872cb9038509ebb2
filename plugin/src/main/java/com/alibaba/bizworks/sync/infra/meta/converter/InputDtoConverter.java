/*
 * Declares the mapping between an input parameter's metadata (MdInput) and its DTO. Nested type
 * info goes to TypeInfoDtoConverter and ext values go to MetadataExtInfoConverter.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.InputDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {TypeInfoDtoConverter.class, MetadataExtInfoConverter.class})
public interface InputDtoConverter {

    InputDtoConverter INSTANCE = Mappers.getMapper(InputDtoConverter.class);

    // The DTO's realName carries the metadata's codeName.
    @Mapping(target = "realName", source = "codeName")
    InputDTO toDto(MdInput md);
    @Mappings({
            // owner and ownerMeta stay unset on the result, so a caller that needs them must set
            // them itself.
            @Mapping(target = "ownerMeta", ignore = true),
            @Mapping(target = "codeName", source = "realName"),
            @Mapping(target = "owner", ignore = true)
    })
    MdInput toMd(InputDTO dto);
}
