/*
 * Reports per-action counts in a single synchronous request. Each map entry becomes an item, and
 * the Retrofit response or any exception is turned into a Boolean. Failures never propagate: a
 * non-success response or an exception is logged and yields false.
 */
package com.alibaba.bizworks.sync.infra.stats.gateway

import com.alibaba.bizworks.ide.common.exception.RequestException
import com.alibaba.bizworks.ide.common.log.devDebugT
import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.domain.stats.StatsGateway
import com.alibaba.bizworks.stats.client.dto.action.ReportActionStatsCountReqDTO
import com.alibaba.bizworks.stats.client.dto.action.ReportCountDTO
import com.alibaba.bizworks.sync.infra.stats.client.ActionStatsClient
import java.io.IOException
import java.net.UnknownHostException
import mu.KotlinLogging

open class StatsGatewayImpl(val client: ActionStatsClient) : StatsGateway {

    companion object {
        private val log = KotlinLogging.logger {}
    }

    override fun report(toReportMap: Map<Int, Int>): Boolean {
        val reqDTO = ReportActionStatsCountReqDTO()
        // One timestamp is shared by every item and by the report time, so all counts sent in one
        // call carry the same moment.
        val now = System.currentTimeMillis()
        // An empty map still sends a request, with an empty item list.
        reqDTO.items = toReportMap.map { (functionId, count) ->
            ReportCountDTO().apply {
                this.actionId = functionId
                this.count = count
                statsTimestamp = now
            }
        }
        reqDTO.reportTime = now
        try {
            return client.report(reqDTO).execute().let { response ->
                if (response.isSuccessful) {
                    true
                } else {
                    log.devTraceT { "匿名功能点触发统计数据上报失败！, 响应消息：${response.message()}"
                    }
                    false
                }
            }
        } catch (e: Exception) {
            // Request, unknown-host and I/O failures are logged at trace level and any other
            // exception at debug level; both paths return false.
            when (e) {
                is RequestException, is UnknownHostException, is IOException -> {
                    log.devTraceT(e) { "匿名功能点触发统计数据上报异常！, ${e.message}" }
                }

                else -> {
                    log.devDebugT(e) { "匿名功能点触发统计数据上报异常！, ${e.message}" }
                }
            }
            return false
        }
    }

}
