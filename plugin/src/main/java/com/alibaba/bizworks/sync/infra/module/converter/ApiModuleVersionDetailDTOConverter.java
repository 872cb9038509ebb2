/*
 * Declares a MapStruct mapping between MdModule and ModuleVersionDetailDTO, in both directions and
 * for lists. It differs from the plain version converter by carrying the revision and project
 * code: latestRevisionId feeds reversionId, and projectCode, having the same name on both sides,
 * is mapped implicitly. Status and the revision ids are not filled when building the DTO.
 */
package com.alibaba.bizworks.sync.infra.module.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ModuleVersionDetailDTO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {})
public interface ApiModuleVersionDetailDTOConverter {

    ApiModuleVersionDetailDTOConverter INSTANCE = Mappers.getMapper(ApiModuleVersionDetailDTOConverter.class);

    // toDto leaves status, startRevisionId and latestRevisionId null; projectCode is copied
    // automatically because it is not listed and shares its name.
    @Mappings({
            @Mapping(target = "moduleCode", source = "name"),
            @Mapping(target = "version", source = "version"),
            @Mapping(target = "moduleType", expression = "java(mdModule.getKind().getCode())"),
            @Mapping(target = "status", ignore = true),
            @Mapping(target = "startRevisionId", ignore = true),
            @Mapping(target = "latestRevisionId", ignore = true)
    })
    ModuleVersionDetailDTO toDto(MdModule mdModule);

    // The reverse direction takes reversionId from latestRevisionId only, so a DTO to MdModule to
    // DTO round trip drops that id.
    @Mappings({
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "ext", ignore = true),
            @Mapping(target = "name", source = "moduleCode"),
            @Mapping(target = "version", source = "version"),
            @Mapping(target = "kind", expression = "java(com.alibaba.bizworks.ide.common.meta.MdKind.fromCode(dto.getModuleType()))"),
            @Mapping(target = "reversionId", source = "latestRevisionId"),
            @Mapping(target = "displayName", ignore = true),
            @Mapping(target = "description", ignore = true),
            @Mapping(target = "uuid", ignore = true),
            @Mapping(target = "versionStatus", ignore = true),
            @Mapping(target = "lastVersion", ignore = true),
            @Mapping(target = "lastVersionStatus", ignore = true),
            @Mapping(target = "apiRule", ignore = true),
            @Mapping(target = "codeName", ignore = true),
            @Mapping(target = "tenantId", ignore = true),
            @Mapping(target = "contains", ignore = true),
            @Mapping(target = "namespace", ignore = true)
    })
    MdModule toMd(ModuleVersionDetailDTO dto);

    // Both list methods apply the single-object mapping to each element in order.
    List<ModuleVersionDetailDTO> toDtoList(List<MdModule> modules);
    List<MdModule> toMdList(List<ModuleVersionDetailDTO> modules);
}
