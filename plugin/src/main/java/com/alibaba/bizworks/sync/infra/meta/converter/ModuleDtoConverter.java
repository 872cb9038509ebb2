/*
 * Declares the mapping between a module's metadata (MdModule) and its DTO. Users, file metadata,
 * version status and ext are handled by the converters named in uses.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ModuleDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {UserDtoConverter.class, FileMetaDtoConverter.class, ModuleVersionStatusConverter.class,
    MetadataExtInfoConverter.class})
public interface ModuleDtoConverter {

    ModuleDtoConverter INSTANCE = Mappers.getMapper(ModuleDtoConverter.class);

    // toDto does not fill the DTO's modifier, creator or realName.
    @Mappings({@Mapping(target = "modifier", ignore = true), @Mapping(target = "creator", ignore = true),
        @Mapping(target = "realName", ignore = true)})
    ModuleDTO toDto(MdModule module);

    // owner, tenantId, namespace, apiRule, reversionId and codeName stay unset on the metadata
    // built from a DTO, so a caller that needs them must set them afterwards.
    @Mappings({
        @Mapping(target = "owner", ignore = true),
        @Mapping(target = "tenantId", ignore = true),
        @Mapping(target = "namespace", ignore = true),
        @Mapping(target = "apiRule", ignore = true),
        @Mapping(target = "reversionId", ignore = true),
        @Mapping(target = "codeName", ignore = true)
    })
    MdModule toMd(ModuleDTO dto);
}
