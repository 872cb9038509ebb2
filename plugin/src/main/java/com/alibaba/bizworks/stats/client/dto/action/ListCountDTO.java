package com.alibaba.bizworks.stats.client.dto.action;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * All four fields are required. statsDate is expected to follow the pattern held in timeFormat.
 */
@Data
public class ListCountDTO {

    /**
     * The count
     */
    @NotNull
    private Long count;

    /**
     * The datetime,
     * format:
     * yyyy-MM-dd HH:mm:ss
     * yyyy-MM-dd HH
     * yyyy-MM-dd
     */
    @NotBlank
    private String statsDate;

    /**
     * The timestamp.
     */
    @NotNull
    private Long statsDateTimestamp;

    /**
     * Time format, such as
     * yyyy-MM-dd HH:mm:ss
     * yyyy-MM-dd HH
     * yyyy-MM-dd
     */
    @NotBlank
    private String timeFormat;

}
