package com.alibaba.bizworks.stats.client.dto.config;

import lombok.Data;

/**
 * Stats settings sent by the server inside ServerInfoDTO. Any field may be null when the server
 * leaves it out.
 */
@Data
public class StatsConfigDTO {
    /**
     * Whether action stats are collected and reported
     */
    private Boolean enable;

    /**
     * The server the stats are reported to
     */
    private String server;

    /**
     * The minimum interval between two reports
     */
    private Integer minInterval;
}
