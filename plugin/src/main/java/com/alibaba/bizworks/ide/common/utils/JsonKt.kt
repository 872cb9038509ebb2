/*
 * Exposes shared JSON, null-skipping JSON and YAML mappers as top-level values.
 */
@file:JvmName("JsonKt")

package com.alibaba.bizworks.ide.common.utils

val json = _Json.getObjectMapper()

val jsonIgnoreNull = _Json.getObjectMapperIgnoreNull()

val yaml = _Yaml.objectMapper
