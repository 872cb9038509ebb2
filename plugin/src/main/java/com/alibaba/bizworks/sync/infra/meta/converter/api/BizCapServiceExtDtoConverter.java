/*
 * Declares the MapStruct mapping between business capability service extension metadata
 * (MdBizCapServiceExt) and BizCapServiceExtDTO. Module-level fields on the metadata become
 * bizCap-named fields on the DTO, and parent-level names become the DTO's plain name fields; toMd
 * reverses these renames. Targets marked ignore are left unset, so toMd does not fill metadata
 * such as maps, operations and code details. The list methods apply the element mappings to each
 * entry.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt;
import com.alibaba.bizworks.sync.infra.meta.converter.MetaDtoConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.BizCapServiceExtDTO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(
    uses = {
        AppServiceMethodExtConverter.class,
        ServiceMethodExtConverter.class,
        MetadataExtInfoConverter.class
    }
)
public interface BizCapServiceExtDtoConverter extends MetaDtoConverter<BizCapServiceExtDTO, MdBizCapServiceExt> {
    // This single shared instance is obtained through Mappers.getMapper.
    BizCapServiceExtDtoConverter INSTANCE = Mappers.getMapper(BizCapServiceExtDtoConverter.class);

    @Override
    @Mappings({
            // The three parent-name sources are addressed through the parameter name md. They
            // depend on toDto's parameter keeping that name.
            @Mapping(source = "appServiceMethodExtList", target = "apiMethodExtDTOList"),
            @Mapping(source = "bizCapServiceMethodExtList", target = "serviceMethodExtList"),
            @Mapping(source = "moduleCode", target = "bizCapCode"),
            @Mapping(source = "appVersion", target = "version"),
            @Mapping(source = "moduleReversionId", target = "bizCapReversionId"),
            @Mapping(source = "md.parentName", target = "name"),
            @Mapping(source = "md.parentDisplayName", target = "displayName"),
            @Mapping(source = "md.parentDesc", target = "description"),
            @Mapping(target = "nameSpace", source = "namespace"),
            @Mapping(target = "realName", ignore = true),
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "status", ignore = true),
            @Mapping(target = "reversionId", ignore = true)
    })
    BizCapServiceExtDTO toDto(MdBizCapServiceExt md);

    @Override
    @Mappings({
            // The metadata's lookup maps are not rebuilt from the DTO and stay unset.
            @Mapping(target = "operationMap", ignore = true),
            @Mapping(target = "methodMap", ignore = true),
            @Mapping(target = "fieldMap", ignore = true),
            @Mapping(target = "appServiceMethodExtList", source = "apiMethodExtDTOList"),
            @Mapping(target = "bizCapServiceMethodExtList", source = "serviceMethodExtList"),
            @Mapping(target = "moduleCode", source = "bizCapCode"),
            @Mapping(target = "appVersion", source = "version"),
            @Mapping(target = "moduleReversionId", source = "bizCapReversionId"),
            @Mapping(target = "parentName", source = "name"),
            @Mapping(target = "parentDisplayName", source = "displayName"),
            @Mapping(target = "parentDesc", source = "description"),
            @Mapping(target = "namespace", source = "nameSpace"),
            @Mapping(target = "uuid", ignore = true),
            @Mapping(target = "fields", ignore = true),
            @Mapping(target = "methods", ignore = true),
            @Mapping(target = "commitId", ignore = true),
            @Mapping(target = "module", ignore = true),
            @Mapping(target = "presentableText", ignore = true),
            @Mapping(target = "origin", ignore = true),
            @Mapping(target = "platformReadOnly", ignore = true),
            @Mapping(target = "codeName", ignore = true),
            @Mapping(target = "codeInformation", ignore = true),
            @Mapping(target = "codeSpec", ignore = true),
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "operations", ignore = true),
            @Mapping(target = "parent", ignore = true)
    })
    MdBizCapServiceExt toMd(BizCapServiceExtDTO md);

    // Each list entry is converted with the matching element method.
    List<BizCapServiceExtDTO> toList(List<MdBizCapServiceExt> mdList);
    List<MdBizCapServiceExt> toMdList(List<BizCapServiceExtDTO> mdList);
}
