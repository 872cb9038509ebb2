package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.atT
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import io.github.oshai.kotlinlogging.Level
import java.util.concurrent.CompletableFuture
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.time.TimeSource

/**
 * The lateinit widgets must be assigned before any refresh method runs.
 */
class BizWorksEditorForm(
    private val contextService: BizWorksContextService,
) {
    private lateinit var projectLabel: JLabel

    private lateinit var versionLabel: JLabel

    private lateinit var loginLabel: JLabel

    lateinit var archPatternComboBox: JComboBox<String>

    lateinit var projectComboBox: JComboBox<BwProject>

    lateinit var appComboBox: JComboBox<BwApp>

    lateinit var appVersionComboBox: JComboBox<BwAppVersion>

    lateinit var tableJPanel: JPanel

    companion object

    // 开发环境下记录代码块耗时，超过 maxMillis 时报错
    private fun trace(name: String, maxMillis: Long, work: () -> Unit) {
        val level = Level.TRACE
        // Outside dev, work runs with no timing or logging.
        if (!EnvUtils.isDev()) {
            work()
            return
        }

        val msgPrefix = "WatchInDev - [$name]"
        EnvUtils.log.atT(level) { msgPrefix }

        val timeMark = TimeSource.Monotonic.markNow()

        // The finally block logs the elapsed time even when work throws; the exception still
        // propagates.
        try {
            work()
        } finally {
            val elapsed = timeMark.elapsedNow()
            val micros = elapsed.inWholeMicroseconds
            // Integer division truncates: 50999 μs gives 50 ms, which does not exceed a 50 ms
            // limit.
            val millis = micros / 1000
            if (millis > maxMillis) {
                val oddMsg = "$msgPrefix 执行时间 ${micros}μs ${millis}ms 超设定限制，设定最大${maxMillis} !"
                EnvUtils.log.devErrorT(BizWorksException(oddMsg)) { oddMsg }
            } else {
                EnvUtils.log.atT(level) {
                    "IDE 性能优化分析：$msgPrefix execute $micros μs , $millis ms"
                }
            }
        }
    }

    private fun refreshUIForInitData(initFinished: Boolean) =
        trace("refreshUIForInitData", 50L) {
            ThreadUtils.invokeLater {
                tableJPanel.isVisible = initFinished
            }
        }

    /**
     * 刷新数据和页面 UI
     */
    fun refreshDataAndUI() = trace("BizWorksEditorForm RefreshUI", 1000L) {
        // 在后台线程重置初始化标记
        ThreadUtils.executeOnPooledThread {
            // This runs on a pooled thread, so its time is not counted in this trace and it may
            // not finish before initData().
            trace("resetInitFlag()", 10L) { resetInitFlag() }
        }

        // Both arguments go unused; refreshUI() re-reads isUserInfoReady(), so a failed or null
        // fetch leads to the not-logged-in layout.
        fun onUserInfoReady(info: BizWorksUserInfo?, ex: Throwable?): CompletableFuture<Unit> {
            refreshUI()
            return initData()
        }

        val userInfoReady = contextService.isUserInfoReady()
        if (userInfoReady) {
            // 刷新UI
            refreshUI(true)
            // 刷新数据
            initData()
        } else {
            // 用户信息未就绪时异步获取，完成后在 EDT 上刷新
            BizWorksUserService.getInstance()
                .tryGetUserInfoAsync()
                .handleAsync(::onUserInfoReady, ThreadUtils.getEdtExecutor())
        }
    }

    private fun refreshUI(
        userInfoReady: Boolean = contextService.isUserInfoReady()
    ) {
        if (userInfoReady) {
            refreshUIForLogin()
        } else {
            refreshUIForNotLogin()
        }
    }

    private fun refreshUIForNotLogin() {
        loginLabel.isVisible = true
        archPatternComboBox.isEnabled = false
        projectLabel.isVisible = false
        projectComboBox.isVisible = false
        versionLabel.isVisible = false
        appVersionComboBox.isVisible = false
        appComboBox.isEnabled = false
        tableJPanel.isVisible = false
    }

    private fun refreshUIForLogin() {
        loginLabel.isVisible = false
        appComboBox.isEnabled = true
        refreshUiForEnterprise()
    }

}
