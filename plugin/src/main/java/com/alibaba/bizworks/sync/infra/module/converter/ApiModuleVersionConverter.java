/*
 * Declares a MapStruct mapping between MdModule and the flat ModuleVersionDTO, in both directions
 * and for lists. Only name, version and kind cross over; every other MdModule property is listed
 * as ignored when building an MdModule.
 */
package com.alibaba.bizworks.sync.infra.module.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ModuleVersionDTO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * The empty uses list means no helper mappers are consulted; the only custom logic is the two kind
 * expressions.
 */
@Mapper(uses = {})
public interface ApiModuleVersionConverter {

    // Mappers.getMapper loads the class named after this interface plus the Impl suffix, so that
    // class must stay on the classpath.
    ApiModuleVersionConverter INSTANCE = Mappers.getMapper(ApiModuleVersionConverter.class);

    // The moduleType expression dereferences getKind(), so a module passed to toDto needs its kind
    // set.
    @Mappings({
            @Mapping(target = "moduleCode", source = "name"),
            @Mapping(target = "moduleVersion", source = "version"),
            @Mapping(target = "moduleType", expression = "java(mdModule.getKind().getCode())"),
    })
    ModuleVersionDTO toDto(MdModule mdModule);

    // The ignore entries stop MapStruct from reporting those targets as unmapped; projectCode is
    // among them, so it stays null here.
    @Mappings({
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "ext", ignore = true),
            @Mapping(target = "name", source = "moduleCode"),
            @Mapping(target = "version", source = "moduleVersion"),
            @Mapping(target = "kind", expression = "java(com.alibaba.bizworks.ide.common.meta.MdKind.fromCode(dto.getModuleType()))"),
            @Mapping(target = "displayName", ignore = true),
            @Mapping(target = "description", ignore = true),
            @Mapping(target = "projectCode", ignore = true),
            @Mapping(target = "uuid", ignore = true),
            @Mapping(target = "versionStatus", ignore = true),
            @Mapping(target = "lastVersion", ignore = true),
            @Mapping(target = "lastVersionStatus", ignore = true),
            @Mapping(target = "apiRule", ignore = true),
            @Mapping(target = "reversionId", ignore = true),
            @Mapping(target = "codeName", ignore = true),
            @Mapping(target = "tenantId", ignore = true),
            @Mapping(target = "contains", ignore = true),
            @Mapping(target = "namespace", ignore = true)
    })
    MdModule toMd(ModuleVersionDTO dto);

    // Each list method maps element by element with the single-object method.
    List<ModuleVersionDTO> toDtoList(List<MdModule> modules);

    List<MdModule> toMdList(List<ModuleVersionDTO> modules);
}
