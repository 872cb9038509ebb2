/*
 * Declares two-way mapping between ServerInfoDTO and BwServerInfo. The nested stats config is
 * handled by StatsConfigDTOConverter through the uses attribute.
 */
package com.alibaba.bizworks.sync.infra.version.converter;

import com.alibaba.bizworks.ide.domain.version.BwServerInfo;
import com.alibaba.bizworks.sync.infra.version.dto.ServerInfoDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = StatsConfigDTOConverter.class)
public interface ServerInfoDTOConverter {

    ServerInfoDTOConverter INSTANCE = Mappers.getMapper(ServerInfoDTOConverter.class);

    BwServerInfo toMd(ServerInfoDTO dto);

    ServerInfoDTO toDto(BwServerInfo bw);
}
