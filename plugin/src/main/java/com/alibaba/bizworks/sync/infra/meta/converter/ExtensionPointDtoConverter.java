/*
 * Declares the MapStruct mapping between MdExtensionPoint and ExtensionPointDTO, reached through
 * INSTANCE. It pairs presentableText with label and codeName with realName explicitly. Fields, the
 * operation method, module, origin and ext go through the converters in the uses list.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ExtensionPointDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {FieldDtoConverter.class, MethodDtoConverter.class,
        ModuleDtoConverter.class, OriginTypeConverter.class, MetadataExtInfoConverter.class})
public interface ExtensionPointDtoConverter {

    ExtensionPointDtoConverter INSTANCE = Mappers.getMapper(ExtensionPointDtoConverter.class);

    /**
     * 实体对象转Dto对象
     */
    @Mappings({
            // Only renamed properties need entries; properties with the same name, such as name,
            // uuid and fields, map implicitly.
            @Mapping(target = "label", source = "presentableText"),
            @Mapping(source = "codeName", target = "realName")
    })
    ExtensionPointDTO toDto(MdExtensionPoint md);

    /**
     * Dto对象转实体类对象
     */
    @Mappings({
            // Besides owner and the lookup maps, the methods list is left unset on the result, but
            // the DTO's operation is still mapped as a single method.
            @Mapping(target = "methodMap", ignore = true),
            @Mapping(target = "fieldMap", ignore = true),
            @Mapping(target = "presentableText", source = "label"),
            @Mapping(target = "codeSpec", ignore = true),
            @Mapping(target = "codeInformation", ignore = true),
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "methods", ignore = true),
            @Mapping(source = "realName", target = "codeName")
    })
    MdExtensionPoint toMd(ExtensionPointDTO dto);
}
