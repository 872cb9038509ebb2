/*
 * Declares the MapStruct mapping between MdCustomObject and CustomObjectDTO. Most properties match
 * by name, and the annotations list the renamed pairs and the targets left unset.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.CustomObjectDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * The listed converters supply conversions for nested and typed properties such as fields, module,
 * code information and ext; the generated code calls them instead of copying those values.
 */
@Mapper(uses = {FieldDtoConverter.class, MethodDtoConverter.class, ModuleDtoConverter.class,
        CodeInformationConverter.class, MetadataExtInfoConverter.class})
public interface CustomObjectDtoConverter {
    CustomObjectDtoConverter INSTANCE = Mappers.getMapper(CustomObjectDtoConverter.class);

    // pkg pairs with _package and presentableText with label; the DTO's realName is never filled.
    @Mappings({
            @Mapping(source = "pkg", target = "_package"),
            @Mapping(source = "presentableText", target = "label"),
            @Mapping(target = "realName", ignore = true),
    })
    CustomObjectDTO toDto(MdCustomObject md);

    // Methods, the maps, relationships, owner, code name, qualified name and code spec are
    // ignored, so a model rebuilt from a DTO has none of them set by this mapper.
    @Mappings({
            @Mapping(source = "_package", target = "pkg"),
            @Mapping(source = "label", target = "presentableText"),
            @Mapping(target = "methods", ignore = true),
            @Mapping(target = "relationshipMap", ignore = true),
            @Mapping(target = "methodMap", ignore = true),
            @Mapping(target = "fieldMap", ignore = true),
            @Mapping(target = "codeName", ignore = true),
            @Mapping(target = "qualifiedName", ignore = true),
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "relationships", ignore = true),
            @Mapping(target = "codeSpec", ignore = true),
    })
    MdCustomObject toMd(CustomObjectDTO dto);


}
