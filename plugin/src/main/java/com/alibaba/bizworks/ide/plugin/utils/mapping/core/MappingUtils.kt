/*
 * Logs a detailed report of a failed data merge and hands back an exception for the caller to
 * throw. The one method records the types, field names and JSON dumps of both sides and their
 * owners, then wraps any cause.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core

import kotlin.Any
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.utils.json
import kotlin.jvm.JvmStatic
import mu.KLogger
import mu.KotlinLogging

object MappingUtils {
    @JvmStatic
    val log: KLogger = KotlinLogging.logger {}

    @JvmStatic
    fun logMapperError(
        message: String = "数据合并异常",
        dest: Any? = null,
        source: Any? = null,
        context: MappingContext? = null,
        mappingOption: MappingOption? = null,
        e: Exception? = null,
    ): BizWorksException {
        // The lambda runs only when error logging is enabled, so the JSON serialization costs
        // nothing otherwise. A null dest or context gives null field names rather than failing.
        log.error {
            """
                $message.
                具体信息：
                    destType:  ${dest?.javaClass?.name}
                    sourceType:  ${source?.javaClass?.name}
                    destFieldName:  ${context?.destField?.name}
                    sourceFieldName:  ${context?.sourceField?.name}
                    dest: ${json.writeValueAsString(dest)}
                    source: ${json.writeValueAsString(source)}
                    destOwner:  ${json.writeValueAsString(context?.destOwner)}
                    sourceOwner:  ${json.writeValueAsString(context?.sourceOwner)}
                    context:  ${json.writeValueAsString(context)}
            """.trimIndent()
        }
        // The exception is returned, not thrown, so the caller chooses where to throw it. The
        // cause is attached only when one was given.
        return if (e == null) {
            BizWorksException(message)
        } else {
            BizWorksException(message, e)
        }
    }
}
