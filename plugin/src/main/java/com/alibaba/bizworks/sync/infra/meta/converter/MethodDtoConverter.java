/*
 * Declares the mapping between a method's metadata (MdMethod) and its DTO. Inputs, outputs and ext
 * are delegated to the converters listed in uses.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.MethodDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {InputDtoConverter.class, OutputDtoConverter.class, MetadataExtInfoConverter.class})
public interface MethodDtoConverter {

    MethodDtoConverter INSTANCE = Mappers.getMapper(MethodDtoConverter.class);

    @Mappings({
            // Two renames apply here: the metadata's output becomes the DTO's outputs, and
            // codeName becomes realName.
            @Mapping(source = "output", target = "outputs"), @Mapping(source = "codeName", target = "realName")
    })
    MethodDTO toDto(MdMethod md);
    @Mappings({
            // owner, ownerMeta and inputMap are not filled from the DTO; of the input data, only
            // the inputs list is set.
            @Mapping(target = "ownerMeta", ignore = true),
            @Mapping(target = "inputMap", ignore = true),
            @Mapping(target = "owner", ignore = true),
            @Mapping(source = "outputs", target = "output"),
            @Mapping(source = "realName", target = "codeName")
    })
    MdMethod toMd(MethodDTO dto);
}
