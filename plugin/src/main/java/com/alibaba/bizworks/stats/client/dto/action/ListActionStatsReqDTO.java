package com.alibaba.bizworks.stats.client.dto.action;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Asks for the counts of one action, bucketed by the given time format.
 */
@Data
public class ListActionStatsReqDTO {

    /**
     * The action whose counts are listed, as in ReportCountDTO
     */
    @NotNull
    private Integer actionId;

    /**
     * Time format of the buckets, such as
     * yyyy-MM-dd HH:mm:ss
     * yyyy-MM-dd HH
     * yyyy-MM-dd
     */
    @NotBlank
    private String timeFormat;
}
