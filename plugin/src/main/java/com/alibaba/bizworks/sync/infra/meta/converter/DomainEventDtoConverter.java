/*
 * Declares the mapping between MdDomainEvent and DomainEventDTO. MapStruct's Mappers factory
 * supplies the INSTANCE, and the uses list names the converters for nested values. As in the
 * consumer mapping, codeName pairs with realName and presentableText with label in both
 * directions.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper( uses = {FieldDtoConverter.class, MethodDtoConverter.class, RelationshipDtoConverter.class,
    ModuleDtoConverter.class, DomainObjectTypeConverter.class, ExtendsConverter.class,
    OriginTypeConverter.class, MetadataExtInfoConverter.class} )
public interface DomainEventDtoConverter {
    DomainEventDtoConverter INSTANCE = Mappers.getMapper(DomainEventDtoConverter.class);

    @Mappings({
        @Mapping(source = "codeName", target = "realName"),
        @Mapping(target = "label", source = "presentableText")
    })
    DomainEventDTO toDto(MdDomainEvent md);

    // Unlike the consumer mapping, this ignore list leaves out fields, so the event's field list
    // is carried over from the DTO. Methods, relationships and the other listed structural targets
    // stay as the new MdDomainEvent sets them.
    @Mappings( {
        @Mapping( target = "relationshipMap", ignore = true ),
        @Mapping( target = "methodMap", ignore = true ),
        @Mapping( target = "fieldMap", ignore = true ),
        @Mapping( target = "codeSpec", ignore = true ),
        @Mapping( target = "codeInformation", ignore = true ),
        @Mapping( target = "owner", ignore = true ),
        @Mapping( target = "methods", ignore = true ),
        @Mapping( target = "simpleName", ignore = true ),
        @Mapping( target = "genericsText", ignore = true ),
        @Mapping( target = "additionalInformation", ignore = true ),
        @Mapping( target = "pkg", ignore = true ),
        @Mapping( target = "relationships", ignore = true ),
        @Mapping( target = "presentableText", source = "label" ),
        @Mapping( source = "realName", target = "codeName" )
    } )
    MdDomainEvent toMd(DomainEventDTO dto);
}
