package com.alibaba.bizworks.stats.client.dto.action;

import java.util.List;

import lombok.Data;

/**
 * The counts found for a list request, one item per time bucket.
 */
@Data
public class ListActionStatsResDTO {

    private List<ListCountDTO> items;
}
