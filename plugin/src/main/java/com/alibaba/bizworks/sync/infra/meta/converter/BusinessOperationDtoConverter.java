/*
 * Declares the MapStruct mapping between a single MdBusinessOperation and BusinessOperationDTO,
 * with the listed converters available for nested input, output, extension point, reference,
 * dependency and ext values. Both directions rename codeName and realName, and the nested API
 * operation's output property is called outputs on the DTO side.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.BusinessOperationDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * 转换BusinessOperation DTO与Md类
 */
@Mapper(
        uses = {
                InputDtoConverter.class,
                OutputDtoConverter.class,
                ExtensionPointDtoConverter.class,
                ReferenceDtoConverter.class,
                DependenciesDtoConverter.class,
                MetadataExtInfoConverter.class
        }
)
public interface BusinessOperationDtoConverter extends MetaDtoConverter<BusinessOperationDTO, MdBusinessOperation> {

    // Mappers.getMapper resolves this to a class named BusinessOperationDtoConverterImpl.
    BusinessOperationDtoConverter INSTANCE = Mappers.getMapper(BusinessOperationDtoConverter.class);

    @Override
    @Mappings({
            @Mapping(source = "md.apiOperation.output", target = "apiOperation.outputs")
            , @Mapping(source = "codeName", target = "realName") // codeName -> realName
    })
    BusinessOperationDTO toDto(MdBusinessOperation md);

    @Override
    @Mappings({
            // Owner links, the inherited flag, inputs, inputMap and the top-level output are
            // ignored, so an Md operation built from a DTO leaves them as a new object starts.
            @Mapping(target = "ownerMeta", ignore = true),
            @Mapping(target = "output", ignore = true),
            @Mapping(target = "inputMap", ignore = true),
            @Mapping(source = "realName", target = "codeName"), // realName -> codeName
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "inherited", ignore = true),
            @Mapping(target = "inputs", ignore = true),
            @Mapping(source = "apiOperation.outputs", target = "apiOperation.output")
    })
    MdBusinessOperation toMd(BusinessOperationDTO dto);
}
