/*
 * Declares the mapping between MdDomainEventConsumer and DomainEventConsumerDTO. The INSTANCE
 * comes from MapStruct's Mappers factory, and nested values are delegated to the converters listed
 * in uses. Both directions swap the same two name pairs, codeName with realName and
 * presentableText with label, so a round trip keeps them.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventConsumerDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(
    uses = {ReferenceDtoConverter.class, ModuleDtoConverter.class, OriginTypeConverter.class,
        MetadataExtInfoConverter.class})
public interface DomainEventConsumerDtoConverter {
    DomainEventConsumerDtoConverter INSTANCE = Mappers.getMapper(
        DomainEventConsumerDtoConverter.class);

    @Mappings({
        @Mapping(source = "codeName", target = "realName"),
        @Mapping(target = "label", source = "presentableText"),
        @Mapping(target = "metadataType", ignore = true)
    })
    DomainEventConsumerDTO toDto(MdDomainEventConsumer md);

    // Each target marked ignore keeps whatever a new MdDomainEventConsumer holds by default. So
    // structural data such as fields, methods, relationships and pkg never comes from the DTO.
    @Mappings({
        @Mapping(target = "relationshipMap", ignore = true),
        @Mapping(target = "methodMap", ignore = true),
        @Mapping(target = "fieldMap", ignore = true),
        @Mapping(target = "codeSpec", ignore = true),
        @Mapping(target = "codeInformation", ignore = true),
        @Mapping(target = "owner", ignore = true),
        @Mapping(target = "fields", ignore = true),
        @Mapping(target = "methods", ignore = true),
        @Mapping(target = "simpleName", ignore = true),
        @Mapping(target = "genericsText", ignore = true),
        @Mapping(target = "additionalInformation", ignore = true),
        @Mapping(target = "pkg", ignore = true),
        @Mapping(target = "relationships", ignore = true),
        @Mapping(target = "presentableText", source = "label"),
        @Mapping(source = "realName", target = "codeName")
    })
    MdDomainEventConsumer toMd(DomainEventConsumerDTO dto);
}
