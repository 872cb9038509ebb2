/*
 * Holds one lazily built Jackson mapper that reads and writes YAML and understands Kotlin classes.
 * It is shared within the module.
 */
package com.alibaba.bizworks.ide.common.utils

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator
import com.fasterxml.jackson.module.kotlin.kotlinModule

object _Yaml {
    @JvmStatic
    internal val objectMapper: ObjectMapper by lazy {
        // With native type ids off, polymorphic type ids are written as ordinary properties
        // instead of YAML tags.
        val yamlFactory =
            YAMLFactory()
                .disable(
                    YAMLGenerator.Feature.USE_NATIVE_TYPE_ID
                )

        // YAMLFactory extends JsonFactory, so this JsonMapper produces YAML.
        JsonMapper.builder(yamlFactory)
            .addModule(
                kotlinModule()
            )
            .build().apply {
                // The shared JSON configuration runs after the Kotlin module is registered.
                _Json.configMapper(this)
            }
    }
}
