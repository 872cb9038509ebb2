/*
 * Declares the mapping between MdDomainObject and DomainObjectDTO. The INSTANCE comes from
 * MapStruct's Mappers factory. Nested values go through the converters in uses, including the
 * field, method, relationship, object-type and extends converters. codeName pairs with realName
 * and presentableText with label in both directions.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainObjectDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper( uses = {FieldDtoConverter.class, MethodDtoConverter.class, RelationshipDtoConverter.class,
    ModuleDtoConverter.class, DomainObjectTypeConverter.class, ExtendsConverter.class,
    OriginTypeConverter.class, MetadataExtInfoConverter.class} )
public interface DomainObjectDtoConverter {
    DomainObjectDtoConverter INSTANCE = Mappers.getMapper(DomainObjectDtoConverter.class);

    @Mappings({
        @Mapping(source = "codeName", target = "realName"),
        @Mapping(target = "label", source = "presentableText")
    })
    DomainObjectDTO toDto(MdDomainObject md);

    // This ignore list leaves out fields, methods and relationships, so all three collections are
    // rebuilt from the DTO. Map views, owner, pkg and the other listed targets stay at the new
    // object's defaults.
    @Mappings( {
        @Mapping( target = "relationshipMap", ignore = true ),
        @Mapping( target = "methodMap", ignore = true ),
        @Mapping( target = "fieldMap", ignore = true ),
        @Mapping( target = "codeSpec", ignore = true ),
        @Mapping( target = "codeInformation", ignore = true ),
        @Mapping( target = "owner", ignore = true ),
        @Mapping( target = "simpleName", ignore = true ),
        @Mapping( target = "genericsText", ignore = true ),
        @Mapping( target = "additionalInformation", ignore = true ),
        @Mapping( target = "pkg", ignore = true ),
        @Mapping( target = "presentableText", source = "label" ),
        @Mapping( source = "realName", target = "codeName" )
    } )
    MdDomainObject toMd(DomainObjectDTO dto);
}
