/*
 * Declares the MapStruct mapping between MdBusinessCapability metadata files and
 * BusinessCapabilityDTO, reusing the module, business operation, origin and ext converters. As
 * with application services, presentableText maps to label and codeName to realName, and back. The
 * Md direction ignores fields as well as the map, method, owner and code-information targets, so a
 * capability rebuilt from a DTO carries no field list.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.BusinessCapabilityDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * 转换BusinessCapability DTO与Md类
 */
@Mapper(
        uses = {
                FieldDtoConverter.class,
                ModuleDtoConverter.class,
                BusinessOperationDtoConverter.class,
                OriginTypeConverter.class,
                MetadataExtInfoConverter.class
        }
)
public interface BusinessDtoConverter extends MetaDtoConverter<BusinessCapabilityDTO, MdBusinessCapability> {
    // Resolved by Mappers.getMapper to BusinessDtoConverterImpl, so the implementation class must
    // keep that name.
    BusinessDtoConverter INSTANCE = Mappers.getMapper(BusinessDtoConverter.class);

    @Override
    @Mappings({
            @Mapping(target = "label", source = "presentableText"),
            @Mapping(source = "codeName", target = "realName")
    }) // codeName -> realName
    BusinessCapabilityDTO toDto(MdBusinessCapability md);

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
            @Mapping(target = "fields", ignore = true),
            @Mapping(source = "realName", target = "codeName")
    })
    MdBusinessCapability toMd(BusinessCapabilityDTO dto);
}
