/*
 * Declares the MapStruct mapping between MdDataModel and DataModelDTO: the model's dataFields are
 * renamed to fields, and the reverse direction is derived from the forward one.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataModelDTO;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {ModuleDtoConverter.class, FieldDtoConverter.class, OriginTypeConverter.class
        , MetadataExtInfoConverter.class,
})
public interface DataModelDtoConverter {

    @Mappings({
            @Mapping(source = "dataFields", target = "fields"),
            @Mapping(target = "realName", ignore = true),
            @Mapping(target = "label", ignore = true),
    })
    DataModelDTO toDto(MdDataModel md);

    // Inverting toDto turns the fields mapping back into dataFields. The extra ignores cover model
    // properties that have no DTO source.
    @InheritInverseConfiguration
    @Mappings({
            @Mapping(target = "methods", ignore = true),
            @Mapping(target = "presentableText", ignore = true),
            @Mapping(target = "codeName", ignore = true),
            @Mapping(target = "codeInformation", ignore = true),
            @Mapping(target = "codeSpec", ignore = true),
            @Mapping(target = "owner", ignore = true),
    })
    MdDataModel toMd(DataModelDTO dto);

    // Mappers.getMapper loads the generated implementation class for this interface.
    DataModelDtoConverter INSTANCE = Mappers.getMapper(DataModelDtoConverter.class);

}
