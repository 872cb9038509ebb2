/*
 * Converts between YAML text and Java objects with Jackson. Each call builds a fresh mapper, so no
 * configuration is shared between calls.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator
import java.io.IOException
import java.io.StringWriter

class YamlUtil {

    companion object {

        /**
         * Parse errors are printed and turned into null, so null covers both missing and invalid
         * YAML.
         */
        fun <T> toObject(yamlStr: String?, clazz: Class<T>?): T? {
            // A null input returns before any mapper is built.
            if (yamlStr == null) return null
            val mapper = ObjectMapper(YAMLFactory())
            // Keys in the YAML that have no matching property on the target class are skipped
            // instead of failing the parse.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            try {
                return mapper.readValue(yamlStr, clazz)
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
            return null
        }

        fun toYaml(obj: Any?): String? {
            // Output has no leading "---" document marker.
            val mapper = ObjectMapper(YAMLFactory().disable(YAMLGenerator.Feature.WRITE_DOC_START_MARKER))
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            // Dates are written as text instead of numeric timestamps.
            mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            val stringWriter = StringWriter()
            try {
                // The object is written into an in-memory buffer, so text is returned only once
                // the whole object has serialized.
                mapper.writeValue(stringWriter, obj)
                return stringWriter.toString()
            } catch (e: IOException) {
                // JsonProcessingException extends IOException, so serialization errors land here
                // too and end in the null return below.
                e.printStackTrace()
            }
            return null
        }
    }
}
