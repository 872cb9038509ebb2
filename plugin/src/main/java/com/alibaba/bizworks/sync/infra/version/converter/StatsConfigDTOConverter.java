/*
 * Declares two-way mapping between the stats client's StatsConfigDTO and the domain BwStatsConfig.
 * ServerInfoDTOConverter uses it as its nested converter.
 */
package com.alibaba.bizworks.sync.infra.version.converter;

import com.alibaba.bizworks.ide.domain.version.BwStatsConfig;
import com.alibaba.bizworks.stats.client.dto.config.StatsConfigDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface StatsConfigDTOConverter {

    StatsConfigDTOConverter INSTANCE = Mappers.getMapper(StatsConfigDTOConverter.class);

    BwStatsConfig toMd(StatsConfigDTO dto);

    StatsConfigDTO toDto(BwStatsConfig bw);
}
