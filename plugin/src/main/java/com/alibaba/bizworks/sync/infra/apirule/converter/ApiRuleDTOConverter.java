/*
 * Maps a metadata module into the request object used to fetch API definition rules. The module's
 * name and version become module fields, and its kind becomes a type label. Application fields
 * stay unset.
 */
package com.alibaba.bizworks.sync.infra.apirule.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.sync.infra.apirule.dto.GetApiDefineRuleDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ApiRuleDTOConverter {

    ApiRuleDTOConverter INSTANCE = Mappers.getMapper(ApiRuleDTOConverter.class);

    @Mappings({
            @Mapping(source = "name", target = "moduleCode"),
            @Mapping(source = "version", target = "moduleVersion"),
            @Mapping(target = "moduleType", expression = "java(getModuleTypeFromMd(module.getKind()))"),
            @Mapping(target = "applicationCode", ignore = true),
            @Mapping(target = "applicationVersion", ignore = true)
    })
    GetApiDefineRuleDTO toDTO(MdModule module);

    /**
     * Compares by identity, so a null kind falls through without error. DOMAIN gives "DOMAIN",
     * BUSINESS_CAPABILITY gives "PBC", and any other kind or null gives an empty string.
     */
    default String getModuleTypeFromMd(MdKind kind) {
        if (kind == MdKind.DOMAIN) {
            return "DOMAIN";
        }
        if (kind == MdKind.BUSINESS_CAPABILITY) {
            return "PBC";
        }
        return "";
    }
}
