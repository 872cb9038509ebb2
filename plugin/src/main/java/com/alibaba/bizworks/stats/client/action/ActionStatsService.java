package com.alibaba.bizworks.stats.client.action;

import com.alibaba.bizworks.infra.dto.SingleResponse;
import com.alibaba.bizworks.stats.client.dto.action.ListActionStatsReqDTO;
import com.alibaba.bizworks.stats.client.dto.action.ListActionStatsResDTO;
import com.alibaba.bizworks.stats.client.dto.action.ReportActionStatsCountReqDTO;
import com.alibaba.bizworks.stats.client.dto.config.ServerInfoDTO;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Resolved by the service name bizworks-model-center, and contextId keeps this client's bean apart
 * from other Feign clients of that service. Every call is a POST under /v1/actionStats, even info,
 * which sends no body.
 */
@FeignClient(value = "bizworks-model-center", contextId = "actionStatsService")
@RequestMapping("/v1/actionStats")
public interface ActionStatsService {
    /**
     * Get server info
     *
     * @return service info
     */
    @PostMapping("/info")
    SingleResponse<ServerInfoDTO> info();

    /**
     * Report the data to the server
     *
     * @param reportReq report data
     * @return no return data
     */
    @PostMapping("/report")
    SingleResponse<Void> report(@Valid @RequestBody ReportActionStatsCountReqDTO reportReq);

    /**
     * List data
     *
     * @param listReq list the data
     * @return list result
     */
    @PostMapping("/list")
    SingleResponse<ListActionStatsResDTO> list(@Valid @RequestBody ListActionStatsReqDTO listReq);
}
