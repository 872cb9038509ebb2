/*
 * Copies the enable flag, server and minimum interval between StatsConfigDTO and BwStatsConfig in
 * either direction, creating a new target object each time.
 */
package com.alibaba.bizworks.sync.infra.version.converter;

import com.alibaba.bizworks.ide.domain.version.BwStatsConfig;
import com.alibaba.bizworks.stats.client.dto.config.StatsConfigDTO;

public class StatsConfigDTOConverterImpl implements StatsConfigDTOConverter {

    @Override
    public BwStatsConfig toMd(StatsConfigDTO dto) {
        // Null stays null, which lets ServerInfoDTOConverterImpl pass an absent stats config
        // through unchanged.
        if ( dto == null ) {
            return null;
        }

        BwStatsConfig bwStatsConfig = new BwStatsConfig();

        bwStatsConfig.setEnable( dto.getEnable() );
        bwStatsConfig.setServer( dto.getServer() );
        bwStatsConfig.setMinInterval( dto.getMinInterval() );

        return bwStatsConfig;
    }

    /**
     * Sets the same three fields as toMd in reverse, so adding a field means updating both
     * methods.
     */
    @Override
    public StatsConfigDTO toDto(BwStatsConfig bw) {
        if ( bw == null ) {
            return null;
        }

        StatsConfigDTO statsConfigDTO = new StatsConfigDTO();

        statsConfigDTO.setEnable( bw.getEnable() );
        statsConfigDTO.setServer( bw.getServer() );
        statsConfigDTO.setMinInterval( bw.getMinInterval() );

        return statsConfigDTO;
    }
}
