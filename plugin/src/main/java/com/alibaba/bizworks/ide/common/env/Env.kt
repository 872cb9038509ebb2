/*
 * Lists the runtime environments with their string codes and resolves a code to a constant.
 */
package com.alibaba.bizworks.ide.common.env

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator
import kotlin.jvm.JvmStatic

/**
 * bw-ide env codes:
 * - [ENV_KEY] 环境变量 key: env
 * - [DEV] 开发环境
 * - [PROD] 生产环境
 */
enum class Env(val code: String) {
  DEV("dev"),
  PROD("production"),
  UNKNOWN("unknown");

  companion object {
    const val ENV_KEY = "env"
    /**
     * Tries a lookup by code first, then a second lookup defaulting to UNKNOWN; the delegating
     * creator lets Jackson read an Env from a plain JSON string.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @JvmStatic
    fun from(code: String?): Env =
      Enums.getEnum(Env::class.java, code, null, Env::code) ?: Enums.getEnum(Env::class.java, code, UNKNOWN)!!
  }
}
