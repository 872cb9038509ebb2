/*
 * Declares a MapStruct mapping from app version wrappers to domain ModuleVersion objects, single
 * and as a list. The nested version's number and status become the module version and its status,
 * with status converted by ModuleVersionStatusConverter; projectCode and sourceVersion copy across
 * directly.
 */
package com.alibaba.bizworks.sync.infra.module.converter;

import com.alibaba.bizworks.ide.domain.module.ModuleVersion;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionWrapperDTO;
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleVersionStatusConverter;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * ModuleVersionStatusConverter is listed so the status string can be converted to the
 * ModuleVersion status type.
 */
@Mapper(uses = {
        ModuleVersionStatusConverter.class
})
public interface ModuleVersionConverter {

    ModuleVersionConverter INSTANCE = Mappers.getMapper(ModuleVersionConverter.class);

    // moduleCode, kind, the creator and modifier, and both timestamps are ignored, so they stay
    // null unless a caller sets them after mapping.
    @Mappings({
            @Mapping(target = "modifier", ignore = true),
            @Mapping(target = "creator", ignore = true),

            @Mapping(target = "projectCode", source = "projectCode"),
            @Mapping(target = "moduleCode", ignore = true),
            @Mapping(target = "kind", ignore = true),

            @Mapping(target = "status", source = "source.version.status"),
            @Mapping(target = "version", source = "source.version.number"),
            @Mapping(target = "sourceVersion", source = "sourceVersion"),

            @Mapping(target = "gmtModified", ignore = true),
            @Mapping(target = "gmtCreate", ignore = true),
    })
    ModuleVersion toMd(AppVersionWrapperDTO source);

    // The list method takes any Collection and returns a List in iteration order.
    List<ModuleVersion> toMdList(Collection<AppVersionWrapperDTO> source);
}
