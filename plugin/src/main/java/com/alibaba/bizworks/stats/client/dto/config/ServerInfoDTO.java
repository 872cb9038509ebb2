package com.alibaba.bizworks.stats.client.dto.config;

import lombok.Data;

/**
 * Returned by the info endpoint. No field carries a constraint, so any of them may be null.
 */
@Data
public class ServerInfoDTO {
    private String version;
    /**
     * The versions of partial compatible in client sdk
     */
    private String compatibleVersion;

    private String minToolkitVersion;

    /**
     * The matching versions between server and sdk
     */
    private String matchingToolkitVersion;

    private StatsConfigDTO statsConfig;
}
