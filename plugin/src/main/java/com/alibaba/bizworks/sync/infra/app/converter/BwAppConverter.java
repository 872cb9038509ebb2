/*
 * Declares how a remote application record becomes the IDE's application object. The version
 * number and status are lifted from the nested version object. The status, type and resource type
 * strings are turned into enums by the listed helper converters. Creation, modification, creator
 * and model fields are ignored, so they keep whatever the target object starts with.
 */
package com.alibaba.bizworks.sync.infra.app.converter;

import com.alibaba.bizworks.ide.domain.app.BwApp;
import com.alibaba.bizworks.sync.infra.app.dto.AppDTO;
import com.alibaba.bizworks.sync.infra.meta.converter.AppResourceTypeConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.AppTypeConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleVersionStatusConverter;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {
        ModuleVersionStatusConverter.class,
        AppResourceTypeConverter.class,
        AppTypeConverter.class
})
public interface BwAppConverter {

    BwAppConverter INSTANCE = Mappers.getMapper(BwAppConverter.class);

    @Mappings({
            @Mapping(source = "appDTO.version.number", target = "version"),
            @Mapping(source = "appDTO.version.status", target = "versionStatus"),
            @Mapping(target = "enableModel", ignore = true),
            @Mapping(target = "projectGmtCreate", ignore = true),
            @Mapping(target = "projectGmtModified", ignore = true),
            @Mapping(target = "gmtCreate", ignore = true),
            @Mapping(target = "creator", ignore = true),
    })
    BwApp toBwApp(AppDTO appDTO);

    // Elements are mapped with the single-item rules above, so each item in the collection gets
    // the same field handling.
    @Mapping(target = "enableModel", ignore = true)
    List<BwApp> toBwAppList(Collection<AppDTO> appDTOList);

}
