/*
 * Declares single-item and list mappings between MdAppServiceExt and AppServiceExtDTO, where many
 * names differ between the two sides. appVersion becomes version, the module code and revision id
 * become the domain ones, and parent name, display name and description become plain name,
 * displayName and description. Method entries are mapped through AppServiceMethodExtConverter.
 * Targets marked ignore are not set on the new object, so they keep whatever value it starts with.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt;
import com.alibaba.bizworks.sync.infra.meta.converter.MetaDtoConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.AppServiceExtDTO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {AppServiceMethodExtConverter.class, MetadataExtInfoConverter.class})
public interface AppServiceExtDtoConverter extends MetaDtoConverter<AppServiceExtDTO, MdAppServiceExt> {

    // Shared instance loaded through MapStruct's Mappers factory.
    AppServiceExtDtoConverter INSTANCE = Mappers.getMapper(AppServiceExtDtoConverter.class);

    // List form of toDto, annotated with the same renames toward the DTO's version and domain
    // naming; when a rename changes, these annotations and the ones on toDto have to be kept in
    // step.
    @Mappings({
            @Mapping(source = "appVersion", target = "version"),
            @Mapping(source = "moduleReversionId", target = "domainReversionId"),
            @Mapping(source = "moduleCode", target = "domainCode"),
            @Mapping(source = "parentName", target = "name"),
            @Mapping(source = "parentDisplayName", target = "displayName"),
            @Mapping(source = "parentDesc", target = "description"),
            @Mapping(source = "appServiceMethodExtList", target = "appServiceMethodExtDTOList")
    })
    List<AppServiceExtDTO> toList(List<MdAppServiceExt> mdList);

    // List form of toMd, renaming the DTO's version, domain and name fields back to the metadata
    // names.
    @Mappings({
            @Mapping(target = "appVersion", source = "version"),
            @Mapping(target = "moduleReversionId", source = "domainReversionId"),
            @Mapping(target = "moduleCode", source = "domainCode"),
            @Mapping(target = "md.parentName", source = "name"),
            @Mapping(target = "md.parentDisplayName", source = "displayName"),
            @Mapping(target = "md.parentDesc", source = "description"),
            @Mapping(target = "appServiceMethodExtList", source = "appServiceMethodExtDTOList")
    })
    List<MdAppServiceExt> toMdList(List<AppServiceExtDTO> dtoList);

    // The DTO's name, displayName and description are read from the parent fields of the nested md
    // property, not from fields of the same name on the source.
    @Override
    @Mappings({
            // These targets are ignored, so status, reversionId, realName, nameSpace and id on the
            // returned DTO are not taken from the metadata.
            @Mapping(target = "status", ignore = true),
            @Mapping(target = "reversionId", ignore = true),
            @Mapping(target = "realName", ignore = true),
            @Mapping(target = "nameSpace", ignore = true),
            @Mapping(target = "id", ignore = true),
            @Mapping(source = "appServiceMethodExtList", target = "appServiceMethodExtDTOList"),
            @Mapping(source = "appVersion", target = "version"),
            @Mapping(source = "moduleReversionId", target = "domainReversionId"),
            @Mapping(source = "moduleCode", target = "domainCode"),
            @Mapping(source = "md.parentName", target = "name"),
            @Mapping(source = "md.parentDisplayName", target = "displayName"),
            @Mapping(source = "md.parentDesc", target = "description")
    })
    AppServiceExtDTO toDto(MdAppServiceExt md);

    // Reverse of toDto: name, displayName and description are written into parentName,
    // parentDisplayName and parentDesc, and version and the domain fields go back to appVersion
    // and the module fields.
    @Override
    @Mappings({
            // Each ignored target, including the maps, collections, parent, owner, module, uuid
            // and code details, is left at the new MdAppServiceExt's starting value.
            @Mapping(target = "operationMap", ignore = true),
            @Mapping(target = "methodMap", ignore = true),
            @Mapping(target = "fieldMap", ignore = true),
            @Mapping(target = "uuid", ignore = true),
            @Mapping(target = "presentableText", ignore = true),
            @Mapping(target = "platformReadOnly", ignore = true),
            @Mapping(target = "parent", ignore = true),
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "origin", ignore = true),
            @Mapping(target = "operations", ignore = true),
            @Mapping(target = "namespace", ignore = true),
            @Mapping(target = "module", ignore = true),
            @Mapping(target = "methods", ignore = true),
            @Mapping(target = "fields", ignore = true),
            @Mapping(target = "commitId", ignore = true),
            @Mapping(target = "codeSpec", ignore = true),
            @Mapping(target = "codeName", ignore = true),
            @Mapping(target = "codeInformation", ignore = true),
            @Mapping(target = "appServiceMethodExtList", source = "appServiceMethodExtDTOList"),
            @Mapping(target = "appVersion", source = "version"),
            @Mapping(target = "moduleReversionId", source = "domainReversionId"),
            @Mapping(target = "moduleCode", source = "domainCode"),
            @Mapping(target = "parentName", source = "name"),
            @Mapping(target = "parentDisplayName", source = "displayName"),
            @Mapping(target = "parentDesc", source = "description")
    })
    MdAppServiceExt toMd(AppServiceExtDTO dto);

}
