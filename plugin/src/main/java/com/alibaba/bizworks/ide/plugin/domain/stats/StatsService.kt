/*
 * Counts uses of action ids and sends the totals to StatsGatewayService. Calls to log hand each id
 * to a pooled thread, which increments a shared counter map and then calls tryReport. tryReport
 * either reports at once or schedules a single delayed recheck. report lets only one doReport run
 * at a time. doReport subtracts what it sent from the counters and drops counters that are zero.
 */
package com.alibaba.bizworks.ide.plugin.domain.stats

import com.alibaba.bizworks.ide.common.log.devDebugT
import com.alibaba.bizworks.ide.common.log.devTraceT
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.executeOnPooledThread
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.concurrency.AppExecutorUtil
import mu.KotlinLogging
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Counts logged actions per id and reports the counts through [StatsGatewayService],
 * at most once per [minReportInterval].
 */
@Service
class StatsService {

    /**
     * One minute, in milliseconds.
     */
    private val minReportInterval = 60 * 1000L

    private val countMap = ConcurrentHashMap<Int, AtomicInteger>()
    /**
     * Loggers share the read lock so they can increment in parallel. The write lock is taken only
     * to remove a zero counter, so no removal can fall between a logger's computeIfAbsent and its
     * increment, which would lose that increment.
     */
    private val countMapLock = ReentrantReadWriteLock()
    private val reportLock = countMapLock.writeLock()
    private val logLock = countMapLock.readLock()
    @Volatile
    private var lastReportTime = 0L
    /**
     * When lastTryTime is later than lastReportTime, a delayed recheck is already scheduled.
     */
    @Volatile
    private var lastTryTime = 0L
    /**
     * Set while a doReport runs, so overlapping report calls return without sending.
     */
    private val reporting = AtomicBoolean(false)

    private fun internalLog(actionId: ActionId ) {
        log.devTraceT { "logAction - ${actionId.id}" }
        if (!this.enableLog()) {
            return
        }
        this.logAsync(actionId)
    }

    private fun enableLog(): Boolean = true

    private fun logAsync(actionId: ActionId) {
        ApplicationManager.getApplication().executeOnPooledThread {
            log.devTraceT { "logAction - async ${actionId.id}" }
            this.logToTemp(actionId)
        }
    }

    private fun logToTemp(actionId: ActionId) {
        logLock.lock()
        try {
            val adder = countMap.computeIfAbsent(actionId.id) {
                AtomicInteger()
            }
            adder.incrementAndGet()
        } finally {
            logLock.unlock()
        }
        // Runs after every increment, outside the lock.
        this.tryReport()
    }

    private fun tryReport() {
        val interval = minReportInterval
        val now = System.currentTimeMillis()
        val reportTime = this.lastReportTime + interval
        // lastReportTime starts at 0, so the first logged action reports right away.
        if (reportTime <= now) {
            this.lastTryTime = now
            this.report()
            return
        }
        // Example: a report at 0s and a log at 10s schedule a recheck after 50s. A log at 20s then
        // sees lastTryTime 10s after 0s and only updates the time.
        if (this.lastTryTime > this.lastReportTime) {
            // 已经提交过延时任务
            this.lastTryTime = now
            return
        }
        this.lastTryTime = now
        scheduleTry(reportTime - now)
    }

    private fun tryReportFromScheduler() {
        val interval = minReportInterval
        val now = System.currentTimeMillis()
        val updateTime = this.lastReportTime + interval
        // Rechecks the time, because another report may have run since this task was scheduled.
        if (updateTime <= now) {
            this.report()
            log.devDebugT { "logAction - tryReportFromScheduler update" }
        }
    }

    private fun scheduleTry(delay: Long) {
        val executor = AppExecutorUtil.getAppScheduledExecutorService()
        executor.schedule( { tryReportFromScheduler() }, delay, TimeUnit.MILLISECONDS)
    }

    private fun report() {
        log.devDebugT { "logAction - report" }
        // A call that loses this race leaves its counts in the map for a later report.
        val ctn = this.reporting.compareAndSet(false, true)
        if (!ctn) {
            log.devDebugT { "logAction - report 取消！" }
            return
        }
        try {
            this.doReport()
        } finally {
            this.reporting.compareAndSet(true, false)
        }
    }

    private fun doReport(): Boolean {
        log.devDebugT { "logAction - doReport 执行！" }

        // Set before the gateway call, so a failed or rejected report also waits a full interval
        // before the next attempt, with the counts kept.
        this.lastReportTime = System.currentTimeMillis()
        val toReportMap = LinkedHashMap<Int, Int>()
        val zeros  = java.util.ArrayList<Int>()
        // Reads each counter once; increments that land after this read are not in the snapshot.
        countMap.forEach { (key, adder ) ->
            val cur = adder.get()
            if (cur < 1) {
                zeros.add(key)
            } else {
                toReportMap[key] = cur
            }
        }

        // 上报
        if (toReportMap.isNotEmpty()) {
            try {
                val service = ApplicationManager.getApplication().service<StatsGatewayService>()
                val ctn = service.report(toReportMap)
                if (!ctn) {
                    return false
                }
            } catch (e: Exception) {
                log.devTraceT(e) { "logAction - doReport 上报异常 errorMsg：${e.message}" }
                return false
            }
            // Subtracting the sent value instead of zeroing keeps increments made while the report
            // was in flight.
            toReportMap.forEach { (key, value) ->
                val adder = countMap[key]
                adder?.addAndGet(-value)
            }
        }

        // 清除
        if (zeros.size > 0) {
            zeros.forEach { key ->
                val adder = countMap[key]
                // The count is checked again under the write lock, because a logger may have
                // incremented it after the first check.
                if (adder != null && adder.get() == 0) {
                    reportLock.lock()
                    try {
                        if (adder.get() == 0) {
                            log.devDebugT { "logAction - doReport 清除 key" }
                            countMap.remove(key)
                        }
                    } finally {
                        reportLock.unlock()
                    }
                }
            }
        }

        return true
    }

    companion object {
        val INSTANCE by lazy {
            ApplicationManager.getApplication().service<StatsService>()
        }
        private val log = KotlinLogging.logger {  }
        @JvmStatic
        fun log(vararg actionId: ActionId) = actionId.forEach {
            INSTANCE.internalLog(it)
        }
    }

}
