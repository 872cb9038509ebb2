/*
 * Declares mappings from a wrapped application version record to the IDE version object. The
 * nested number and status are lifted to top-level fields, and the status becomes an enum through
 * ModuleVersionStatusConverter. One form leaves appCode unset, while the other fills it from a
 * separate argument.
 */
package com.alibaba.bizworks.sync.infra.app.converter;

import com.alibaba.bizworks.ide.domain.app.BwAppVersion;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionWrapperDTO;
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleVersionStatusConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = ModuleVersionStatusConverter.class)
public interface BwAppVersionConverter {

    BwAppVersionConverter INSTANCE = Mappers.getMapper(BwAppVersionConverter.class);

    @Mappings({
            @Mapping(target = "appCode", ignore = true),
            @Mapping(target = "creator", ignore = true),
            @Mapping(source = "source.version.number", target = "version"),
            @Mapping(source = "source.version.status", target = "versionStatus"),
    })
    BwAppVersion toBwAppVersion(AppVersionWrapperDTO source);

    /**
     * applicationCode is a plain parameter, so the same code is stamped onto the result whatever
     * the source holds.
     */
    @Mappings({
            @Mapping(target = "appCode", source = "applicationCode"),
            @Mapping(target = "creator", ignore = true),
            @Mapping(source = "source.version.number", target = "version"),
            @Mapping(source = "source.version.status", target = "versionStatus"),
    })
    BwAppVersion toBwAppVersion(AppVersionWrapperDTO source, String applicationCode);

    List<BwAppVersion> toBwAppVersionList(Collection<AppVersionWrapperDTO> source);

    /**
     * Passes each element through the two-argument form with one shared code. A null collection
     * gives null and an empty one gives an empty list. A null element still yields an object
     * carrying only appCode, unless the code is also null.
     */
    default List<BwAppVersion> toBwAppVersionList(Collection<AppVersionWrapperDTO> source, String applicationCode) {
        if (source == null) {
            return null;
        }
        List<BwAppVersion> result = new ArrayList<>();
        for (AppVersionWrapperDTO dto : source) {
            result.add(toBwAppVersion(dto, applicationCode));
        }
        return result;
    }
}
