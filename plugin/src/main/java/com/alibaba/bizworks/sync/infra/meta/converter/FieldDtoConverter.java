/*
 * Declares MapStruct mappings for two field shapes: plain MdField with FieldDTO, and MdDataField
 * with DataFieldDTO, which adds length, precision and similar attributes. Both pairs rename
 * codeName to realName. The data-field pair also turns type info into a single type code and
 * rebuilds it from that code through TypeInfoDtoConverter.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdDataField;
import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataFieldDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataType;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * imports lets the expression on the data-field mapping refer to DataType by its simple name.
 */
@Mapper(uses = {TypeInfoDtoConverter.class, MetadataExtInfoConverter.class},imports = DataType.class)
public interface FieldDtoConverter {

    FieldDtoConverter INSTANCE = Mappers.getMapper(FieldDtoConverter.class);

    /**
     * toDto
     *
     * @param md {@link MdField}
     * @return {@link FieldDTO}
     */
    @Mapping(target = "realName", source = "codeName")
    FieldDTO toDto(MdField md);

    // owner and ownerMeta are left unset here, so the caller must set them if the field needs an
    // owner.
    @Mappings({
            @Mapping(target = "ownerMeta", ignore = true),
            @Mapping(target = "codeName", source = "realName"),
            @Mapping(target = "owner", ignore = true)
    })
    MdField toMd(FieldDTO dto);


    /**
     * toDto
     *
     * @param md {@link MdDataField}
     * @return {@link DataFieldDTO}
     */
    @Mappings({
            // The expression returns null when typeInfo is null; otherwise it passes the type
            // through DataType.dataTypeOf and stores the resulting code.
            @Mapping(target = "realName", source = "codeName"),
            @Mapping(target = "type", expression = "java(md.getTypeInfo() != null ? DataType.dataTypeOf(md.getTypeInfo().getType()).getCode() : null)")
    })
    DataFieldDTO toDto(MdDataField md);

    @Mappings({
            @Mapping(target = "ownerMeta", ignore = true),
            @Mapping(target = "codeName", source = "realName"),
            @Mapping(target = "typeInfo", source = "type"),
            @Mapping(target = "owner", ignore = true)
    })
    MdDataField toMd(DataFieldDTO dto);
}
