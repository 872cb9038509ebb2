package com.alibaba.bizworks.ide.common.utils

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.module.kotlin.kotlinModule

object _Json {
    private val mapper: ObjectMapper by lazy {
        JsonMapper.builder()
            .addModule(
                kotlinModule()
            )
            .build().apply {
                configMapper(this)
            }
    }

    // Same settings as the plain mapper, but null values are left out when writing.
    private val mapperIgnoreNull: ObjectMapper by lazy {
        mapper.copy().setSerializationInclusion(JsonInclude.Include.NON_NULL)
    }

    @JvmStatic
    fun getObjectMapper(): ObjectMapper = mapper

    @JvmStatic
    fun getObjectMapperIgnoreNull(): ObjectMapper = mapperIgnoreNull

    /**
     * Settings shared by the JSON and YAML mappers: unknown properties are skipped when reading,
     * and beans without properties are written as empty objects instead of failing.
     */
    @JvmStatic
    fun configMapper(objectMapper: ObjectMapper): ObjectMapper = objectMapper.apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
    }
}
