/*
 * Holds one action's count and timestamp in a report; the request's @Valid list applies these
 * checks.
 */
package com.alibaba.bizworks.stats.client.dto.action;

import java.util.Map;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ReportCountDTO {

    @NotNull
    private Integer actionId;

    private Map<String, String> attrs;

    @NotNull
    private Integer count;

    @NotNull
    private Long statsTimestamp;

}
