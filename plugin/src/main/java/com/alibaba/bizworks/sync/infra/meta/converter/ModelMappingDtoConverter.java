/*
 * Declares the mapping between a model mapping's metadata (MdModelMapping) and its DTO. Field
 * mappings, the module and ext are delegated to the converters listed in uses.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdModelMapping;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ModelMappingDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {FieldMappingDtoConverter.class, ModuleDtoConverter.class, MetadataExtInfoConverter.class})
public interface ModelMappingDtoConverter {

    ModelMappingDtoConverter INSTANCE = Mappers.getMapper(ModelMappingDtoConverter.class);

    @Mappings({
            // toDto never fills the DTO's realName, label or extends from the metadata.
            @Mapping(target = "realName", ignore = true),
            @Mapping(target = "label", ignore = true),
            @Mapping(target = "extends", ignore = true)
    })
    ModelMappingDTO toDto(MdModelMapping mdMapping);

    // The result gets no fields, methods, lookup maps, code-related values, owner, origin class or
    // origin method. Only properties that have a matching DTO value are copied.
    @Mappings({@Mapping(target = "reverseMappingMap", ignore = true), @Mapping(target = "methodMap", ignore = true),
            @Mapping(target = "fieldMappingMap", ignore = true), @Mapping(target = "fieldMap", ignore = true),
            @Mapping(target = "fields", ignore = true), @Mapping(target = "methods", ignore = true),
            @Mapping(target = "presentableText", ignore = true), @Mapping(target = "codeName", ignore = true),
            @Mapping(target = "codeInformation", ignore = true), @Mapping(target = "codeSpec", ignore = true),
            @Mapping(target = "owner", ignore = true), @Mapping(target = "originClass", ignore = true),
            @Mapping(target = "originMethod", ignore = true)})
    MdModelMapping toMd(ModelMappingDTO mappingDTO);
}
