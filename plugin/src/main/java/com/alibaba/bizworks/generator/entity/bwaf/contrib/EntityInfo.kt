/*
 * Holds the naming and source data of one entity and derives its id field, id type and id getter
 * name from the fields of the entity file's main class, each computed once on first access.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib

import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ide.common.utils.firstCharUpper

data class EntityInfo(
    var fqn: String,
    var entityFile: JavaFile,
    var simpleName: String,
    var displayName: String? = null,
    var description: String? = null,
    var code: String? = null
) {
    /**
     * Computed once on first read, so later reassigning entityFile does not change this value or
     * the values built from it.
     */
    val idField by lazy {
        getFirstIdField(entityFile.getMainClass()?.fields)
    }

    val hasId by lazy { idField != null }

    val idType by lazy { idField?.type }

    /**
     * Falls back to boxed Long when no id field is found.
     */
    val idTypeWithDefault by lazy { idField?.type ?: JavaType.BOXED_LONG }

    /**
     * Example: a field named userId gives getUserId; with no id field the result is getId.
     */
    val idGetterNameWithDefault by lazy { "get${(idField?.name ?: "id").firstCharUpper()}" }

    companion object {
        // Prefers the first field annotated with @Id or @EmbeddedId, otherwise the last field named "id".
        fun getFirstIdField(fields: List<JavaField>?): JavaField? {
            var nameId: JavaField? = null
            val annoId = fields?.firstOrNull { f ->
                val containsAnnoId = f.annotations.any {
                    it.name == "Id" || it.name == "EmbeddedId"
                }
                if (!containsAnnoId && f.name == "id") {
                    nameId = f
                }
                containsAnnoId
            }
            return annoId ?: nameId
        }

    }
}
