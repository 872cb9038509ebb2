/*
 * Declares the two-way mapping between an operation and its DTO. The single output field maps to
 * the outputs list, and codeName maps to realName. Input, output, reference and ext conversions
 * come from the listed converters. On the way back, owner, ownerMeta and inputMap are ignored, so
 * the returned MdOperation has them unset.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdOperation;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.OperationDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {
        InputDtoConverter.class,
        OutputDtoConverter.class,
        ExtensionPointDtoConverter.class,
        ReferenceDtoConverter.class,
        MetadataExtInfoConverter.class
})
public interface OperationDtoConverter {
    OperationDtoConverter INSTANCE = Mappers.getMapper(OperationDtoConverter.class);

    // One output becomes the outputs list through OutputDtoConverter.toDtoList.
    @Mapping(source = "output", target = "outputs")
    @Mapping(source = "codeName", target = "realName")
    OperationDTO toDto(MdOperation md);

    // The way back collapses the outputs list to a single output with
    // OutputDtoConverter.toMd(List).
    @Mapping(target = "ownerMeta", ignore = true)
    @Mapping(target = "inputMap", ignore = true)
    @Mapping(target = "owner", ignore = true)
    @Mapping(source = "realName", target = "codeName")
    @Mapping(source = "outputs", target = "output")
    MdOperation toMd(OperationDTO dto);
}
