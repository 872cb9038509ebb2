@file:JvmName("JsonKt")

package com.alibaba.bizworks.ide.common.utils

/**
 * These top-level mappers are created once and shared by every caller.
 */
val Json = _Json.getObjectMapper()

val JsonIgnoreNull = _Json.getObjectMapperIgnoreNull()

val Yaml = _Yaml.getObjectMapper()
