/*
 * Once the IDE's main frame has been created, logs the command-line arguments and then runs
 * ContextExt.configContextExt.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg

import com.alibaba.bizworks.ide.common.log.devInfoT
import com.alibaba.bizworks.ide.plugin.utils.plugin.ContextExt
import com.intellij.ide.AppLifecycleListener
import io.github.oshai.kotlinlogging.KotlinLogging

class BwAppLifecycleListener : AppLifecycleListener {
    companion object {
        private val log = KotlinLogging.logger {}
    }

    override fun appFrameCreated(commandLineArgs: MutableList<String>) {
        log.devInfoT {
            "AppLifecycle - appFrameCreated: $commandLineArgs"
        }
        ContextExt.configContextExt()
    }
}
