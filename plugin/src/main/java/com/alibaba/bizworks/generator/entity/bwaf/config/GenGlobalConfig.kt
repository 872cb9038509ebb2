/*
 * Immutable holder of optional global settings; every field defaults to null.
 */
package com.alibaba.bizworks.generator.entity.bwaf.config

data class GenGlobalConfig(
  val baseDir: String? = null,

  val author: String? = null,
  val commentDate: String? = null,
  val mergeStrategy: String? = null,
)
