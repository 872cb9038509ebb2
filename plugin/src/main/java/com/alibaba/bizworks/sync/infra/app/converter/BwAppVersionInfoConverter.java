/*
 * Declares the mapping from an application version info record to the IDE's version info object,
 * matching fields by name with no helper converters. The list form maps each element the same way.
 */
package com.alibaba.bizworks.sync.infra.app.converter;

import com.alibaba.bizworks.ide.domain.app.BwAppVersionInfo;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionInfoDTO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {})
public interface BwAppVersionInfoConverter {

    BwAppVersionInfoConverter INSTANCE = Mappers.getMapper(BwAppVersionInfoConverter.class);

    BwAppVersionInfo toBw(AppVersionInfoDTO dto);

    List<BwAppVersionInfo> toBwList(Collection<AppVersionInfoDTO> dtoList);

}
