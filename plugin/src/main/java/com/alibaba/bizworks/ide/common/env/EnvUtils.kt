/*
 * Tracks the current environment in a volatile field. The field is seeded from BW_LOCAL_ENV when
 * that is set. Otherwise a background thread reads a registry value and subscribes to its later
 * changes. Blank or NONE registry values fall back to the env variable, and UNKNOWN becomes PROD.
 */
package com.alibaba.bizworks.ide.common.env

import com.alibaba.bizworks.ide.common.log.debugT
import com.alibaba.bizworks.ide.common.log.infoT
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging

/**
 * 环境检测
 */
object EnvUtils {
  val log: KLogger = KotlinLogging.logger { }

  private val envFromSystem: Env by lazy {
    val envStr: String? = System.getenv(Env.ENV_KEY)
    when {
      envStr.isNullOrBlank() -> Env.PROD
      else -> Env.from(envStr)
    }
  }

  @Volatile
  private var lastValue = Env.PROD

  init {
    val localEnv = System.getenv("BW_LOCAL_ENV")
    if (localEnv.isNotNullOrBlank()) {
      lastValue = Env.from(localEnv)
    } else {
      // Class initialisation does not wait for the registry read.
      Thread {
        lastValue = computeEnv(RegistryUtil.stringValue("bizworks.internal.runtime.env"))
        log.infoT { "EnvUtils Init env：$env" }
        RegistryUtil.addStringChangeListener("bizworks.internal.runtime.env") { newValue -> lastValue = computeEnv(newValue) }
      }.start()
    }
  }

  val env: Env
    get() = lastValue

  internal fun computeEnv(envFromRegistry: String): Env {
    log.debugT { "EnvUtils computeEnv：$envFromRegistry" }
    // For example, "none" or "" yields envFromSystem, which is PROD when the variable is unset or
    // blank.
    var env: Env = if ("NONE".equals(envFromRegistry, ignoreCase = true) || envFromRegistry.isBlank()) {
      envFromSystem
    } else {
      Env.from(envFromRegistry)
    }
    if (env == Env.UNKNOWN) {
      env = Env.PROD
    }
    log.debugT { "EnvUtils computeEnv result：$env" }
    return env
  }

  fun isDev(): Boolean = env == Env.DEV

  /** 仅在开发环境执行 */
  inline fun dev(action: () -> Unit) {
    if (isDev()) {
      action()
    }
  }
}
