/*
 * Maps server info both ways between ServerInfoDTO and BwServerInfo. The four version fields are
 * copied directly, and the stats config goes through the shared StatsConfigDTOConverter in the
 * matching direction, so toMd and toDto mirror each other.
 */
package com.alibaba.bizworks.sync.infra.version.converter;

import com.alibaba.bizworks.ide.domain.version.BwServerInfo;
import com.alibaba.bizworks.sync.infra.version.dto.ServerInfoDTO;

public class ServerInfoDTOConverterImpl implements ServerInfoDTOConverter {

    /**
     * This single INSTANCE serves both directions.
     */
    private final StatsConfigDTOConverter statsConfigDTOConverter = StatsConfigDTOConverter.INSTANCE;

    @Override
    public BwServerInfo toMd(ServerInfoDTO dto) {
        // Null in gives null out. A DTO whose stats config is null gives a BwServerInfo with a
        // null stats config, since the nested converter returns null for null.
        if ( dto == null ) {
            return null;
        }

        BwServerInfo bwServerInfo = new BwServerInfo();

        bwServerInfo.setVersion( dto.getVersion() );
        bwServerInfo.setCompatibleVersion( dto.getCompatibleVersion() );
        bwServerInfo.setMinToolkitVersion( dto.getMinToolkitVersion() );
        bwServerInfo.setMatchingToolkitVersion( dto.getMatchingToolkitVersion() );
        bwServerInfo.setStatsConfig( statsConfigDTOConverter.toMd( dto.getStatsConfig() ) );

        return bwServerInfo;
    }

    @Override
    public ServerInfoDTO toDto(BwServerInfo bw) {
        if ( bw == null ) {
            return null;
        }

        ServerInfoDTO serverInfoDTO = new ServerInfoDTO();

        serverInfoDTO.setVersion( bw.getVersion() );
        serverInfoDTO.setCompatibleVersion( bw.getCompatibleVersion() );
        serverInfoDTO.setMinToolkitVersion( bw.getMinToolkitVersion() );
        serverInfoDTO.setMatchingToolkitVersion( bw.getMatchingToolkitVersion() );
        // Uses the nested converter's reverse method, so any field added to one direction must
        // also be added to the other.
        serverInfoDTO.setStatsConfig( statsConfigDTOConverter.toDto( bw.getStatsConfig() ) );

        return serverInfoDTO;
    }
}
