/*
 * Holds an optional CodeInfoSpec together with a version tag and converts the pair to and from
 * JSON through the shared jsonIgnoreNull mapper; copy hands the whole object to CodeInfoCopier.
 */
package com.alibaba.bizworks.ads.meta.lang.code

import com.alibaba.bizworks.ide.common.utils.jsonIgnoreNull
import com.fasterxml.jackson.core.type.TypeReference
import org.javers.core.metamodel.annotation.ValueObject

@ValueObject
@Suppress("MemberVisibilityCanBePrivate")
class CodeInformation(var spec: CodeInfoSpec? = null) {
    companion object {
        const val VERSION = "1"

        @JvmStatic
        fun fromJson(string: String?): CodeInformation? {
            // A null string gives null rather than an error; the anonymous TypeReference gives
            // Jackson the target type.
            return if (string == null) null else jsonIgnoreNull.readValue<CodeInformation>(string, object : TypeReference<CodeInformation>() {})
        }
    }

    /**
     * Starts at VERSION for objects built in code; when fromJson reads a document that carries a
     * version, that value replaces it.
     */
    var version: String? = VERSION

    fun toJson(): String {
        return jsonIgnoreNull.writeValueAsString(this)
    }

    fun copy(): CodeInformation {
        return CodeInfoCopier.INSTANCE.copy(this)
    }
}
