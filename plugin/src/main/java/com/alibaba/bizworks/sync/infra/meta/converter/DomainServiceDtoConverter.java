/*
 * Declares the MapStruct mapping between MdDomainService and DomainServiceDTO, with the
 * implementation from Mappers.getMapper held in INSTANCE. presentableText is paired with label and
 * codeName with realName by explicit entries, and properties with the same name map implicitly.
 * Nested values such as methods, module, origin and ext go through the converters in the uses
 * list.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainServiceDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {FieldDtoConverter.class, MethodDtoConverter.class, RelationshipDtoConverter.class,
        ModuleDtoConverter.class, OriginTypeConverter.class, MetadataExtInfoConverter.class})
public interface DomainServiceDtoConverter {

    DomainServiceDtoConverter INSTANCE = Mappers.getMapper(DomainServiceDtoConverter.class);

    @Mappings({
            @Mapping(target = "label", source = "presentableText"),
            @Mapping(source = "codeName", target = "realName")
    })
    DomainServiceDTO toDto(MdDomainService md);

    // These targets are left unset on the returned MdDomainService, so callers that need owner,
    // fields or the lookup maps must fill them in afterwards.
    @Mappings({
            @Mapping(target = "methodMap", ignore = true),
            @Mapping(target = "fieldMap", ignore = true),
            @Mapping(target = "codeSpec", ignore = true),
            @Mapping(target = "codeInformation", ignore = true),
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "fields", ignore = true),
            @Mapping(target = "presentableText", source = "label"),
            @Mapping(source = "realName", target = "codeName")
    })
    MdDomainService toMd(DomainServiceDTO dto);

}
