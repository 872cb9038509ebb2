/*
 * Declares the MapStruct mapping between MdApplicationService metadata files and
 * ApplicationServiceDTO, delegating nested fields, operations, module, origin and ext to the
 * converters listed in uses. Both directions rename two properties: presentableText becomes label
 * and codeName becomes realName, and back again. The Md direction skips the map, method, owner and
 * code-information targets, leaving them at whatever a new Md object starts with.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ApplicationServiceDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * 转换ApplicationService DTO与Md类
 */
@Mapper(
        uses = {
                FieldDtoConverter.class,
                OperationDtoConverter.class,
                ModuleDtoConverter.class,
                OriginTypeConverter.class,
                MetadataExtInfoConverter.class
        }
)
public interface ApplicationServiceDtoConverter extends MetaDtoConverter<ApplicationServiceDTO, MdApplicationService> {

    // Mappers.getMapper loads the class named after this interface with the Impl suffix, so
    // ApplicationServiceDtoConverterImpl must keep that name.
    ApplicationServiceDtoConverter INSTANCE = Mappers.getMapper(ApplicationServiceDtoConverter.class);

    @Override
    @Mappings({
            @Mapping(target = "label", source = "presentableText"),
            @Mapping(source = "codeName", target = "realName")
    }) // codeName -> realName
    ApplicationServiceDTO toDto(MdApplicationService md);

    @Override
    @Mappings({
            @Mapping(target = "operationMap", ignore = true),
            @Mapping(target = "methodMap", ignore = true),
            @Mapping(target = "fieldMap", ignore = true),
            @Mapping(target = "presentableText", source = "label"),
            @Mapping(target = "codeSpec", ignore = true),
            @Mapping(target = "codeInformation", ignore = true),
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "methods", ignore = true),
            @Mapping(source = "realName", target = "codeName")
    })
    MdApplicationService toMd(ApplicationServiceDTO dto);
}
