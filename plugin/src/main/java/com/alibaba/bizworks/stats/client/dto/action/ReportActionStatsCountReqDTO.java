package com.alibaba.bizworks.stats.client.dto.action;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ReportActionStatsCountReqDTO {
    @Valid
    @NotEmpty
    private List<ReportCountDTO> items;

    /**
     * Report time
     */
    @NotNull
    private Long reportTime;

    /**
     * The current time - the actual time on the server
     */
    private Long offsetTime;
}
