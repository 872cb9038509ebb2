/*
 * Polls the gateway for the outcome of a metadata report until it reaches a final status or ten
 * minutes pass. The service is built on MetadataGatewayImpl using the application-level
 * GatewayClientService; if that service is missing, construction throws a RuntimeException naming
 * the class loader and client id. getReportStatusByHistoryId returns a future together with the
 * scheduled polling task, and the task writes the result into that future.
 */
package com.alibaba.bizworks.ide.plugin.domain.meta.gateway

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.ReportMetaStatusType
import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.sync.infra.meta.gateway.MetadataGatewayImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

@Service
class MetadataGatewayService : MetadataGatewayImpl (
    ApplicationManager.getApplication().getService(GatewayClientService::class.java)
        ?: throw RuntimeException(
            "Cannot find service " + GatewayClientService::class.java.getName() + " (classloader="
                    + GatewayClientService::class.java.getClassLoader()
                    + ", client=" + ClientId.currentOrNull + ")"
        )
) {
    /**
     * 获取上报元数据执行情况
     * @param historyRecordId 历史记录id
     * @return 状态
     */
    override fun getReportStatusByHistoryId(historyRecordId: Int): Pair<CompletableFuture<ReportMetaStatusType>, ScheduledFuture<*>> {
        val future = CompletableFuture<ReportMetaStatusType>()
        // This timer runs on its own, so the future still ends as REQ_TIME_OUT after 10 minutes
        // even if every poll keeps returning a non-final status.
        future.completeOnTimeout(ReportMetaStatusType.REQ_TIME_OUT, 10, TimeUnit.MINUTES)
        val executor: ScheduledExecutorService = ThreadUtils.getAppScheduledExecutorService()
        val startTime = System.currentTimeMillis()
        // The task updates this captured var after each successful poll; 10 * 60 * 1000 = 600000
        // ms matches the 10-minute timeout above.
        var elapsedTime = 0L
        val scheduledFuture = executor.scheduleWithFixedDelay({
            if (elapsedTime < 10 * 60 * 1000) {
                try {
                    val historyStatus = super.getReportHistoryStatus(historyRecordId)

                    // These five codes are passed through unchanged via fromCode. Any status not
                    // matched by a branch leaves the future pending until the next poll.
                    if (historyStatus?.status == ReportMetaStatusType.REQ_SAVE_FIELD.code ||
                        historyStatus?.status == ReportMetaStatusType.REQ_SAVE_FIELD_RETURN.code ||
                        historyStatus?.status == ReportMetaStatusType.MSG_SEND_FIELD.code ||
                        historyStatus?.status == ReportMetaStatusType.MSG_SEND_FIELD_RETURNED.code ||
                        historyStatus?.status == ReportMetaStatusType.RESP_SAVE_FIELD.code
                    ) {
                        future.complete(ReportMetaStatusType.fromCode(historyStatus.status!!))
                    } else if (historyStatus?.status == ReportMetaStatusType.REQ_FIELD.code) {
                        val reportMetaStatusType = ReportMetaStatusType.REQ_FIELD
                        // The error text is stored in desc on the shared REQ_FIELD constant
                        // itself, so every holder of that constant sees it.
                        reportMetaStatusType.desc = historyStatus.errorMsg!!
                        future.complete(ReportMetaStatusType.REQ_FIELD)
                    } else if (historyStatus?.status == ReportMetaStatusType.REQ_SUCC.code) {
                        future.complete(ReportMetaStatusType.REQ_SUCC)
                    }

                    elapsedTime = System.currentTimeMillis() - startTime
                } catch (e: Exception) {
                    // If a poll throws, the future completes as REQ_FIELD with the exception
                    // message, or with its toString when the message is null.
                    val reportMetaStatusType = ReportMetaStatusType.REQ_FIELD
                    reportMetaStatusType.desc = e.message ?: e.toString()
                    future.complete(ReportMetaStatusType.REQ_FIELD)
                }
            } else {
                future.complete(ReportMetaStatusType.REQ_TIME_OUT)
            }
        }, 0, 3, TimeUnit.SECONDS)
        // The task is not cancelled here; the ScheduledFuture is returned so the caller can stop
        // polling.
        return Pair(future, scheduledFuture)
    }
}
