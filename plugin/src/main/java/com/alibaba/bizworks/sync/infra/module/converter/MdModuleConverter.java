/*
 * Declares a MapStruct mapping that builds MdModule objects from app listing entries
 * (AppListDomainOrPbcDTO), stamping every result with a caller-supplied MdKind. The nested version
 * holder is flattened into MdModule's version and versionStatus, and the status string becomes an
 * enum through ModuleVersionStatusConverter. A default method applies the same kind to a whole
 * collection.
 */
package com.alibaba.bizworks.sync.infra.module.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.sync.infra.app.dto.AppListDomainOrPbcDTO;
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleVersionStatusConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * Registering ModuleVersionStatusConverter lets MapStruct use it to turn the nested status string
 * into MdModule's status type.
 */
@Mapper(uses = {
        ModuleVersionStatusConverter.class
})
public interface MdModuleConverter {

    // Resolved by naming convention to the Impl class in this package.
    MdModuleConverter INSTANCE = Mappers.getMapper(MdModuleConverter.class);

    // name, displayName, projectCode and kind (from the second parameter) map by matching names;
    // the listed ignores keep MapStruct from flagging the targets with no source.
    @Mappings({
            @Mapping(target = "owner", ignore = true),
            @Mapping(target = "ext", ignore = true),
            @Mapping(target = "tenantId", ignore = true),
            @Mapping(target = "apiRule", ignore = true),
            @Mapping(target = "reversionId", ignore = true),
            @Mapping(target = "codeName", ignore = true),
            @Mapping(target = "namespace", ignore = true),
            @Mapping(target = "contains", ignore = true),
            @Mapping(target = "description", ignore = true),
            @Mapping(target = "uuid", ignore = true),
            @Mapping(target = "lastVersion", ignore = true),
            @Mapping(target = "lastVersionStatus", ignore = true),

            @Mapping(target = "version", source = "source.version.number"),
            @Mapping(target = "versionStatus", source = "source.version.status")
    })
    MdModule toMd(AppListDomainOrPbcDTO source, MdKind kind);

    // Written by hand because MapStruct cannot generate a list method that forwards the extra kind
    // parameter.
    default List<MdModule> toMdList(Collection<AppListDomainOrPbcDTO> source, MdKind kind) {
        // A null collection gives null rather than an empty list.
        if (source == null) {
            return null;
        }

        List<MdModule> collection = new ArrayList<>(source.size());
        // Each entry gets the same kind, for example two entries with one kind give two modules of
        // that kind, in iteration order.
        for (final AppListDomainOrPbcDTO dto : source) {
            collection.add(toMd(dto, kind));
        }
        return collection;
    }
}
