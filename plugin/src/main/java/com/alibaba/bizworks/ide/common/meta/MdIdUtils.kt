/*
 * Builds MetaId values either by parsing a qualified name or namespace string or from explicit
 * parts. toMetaId strips an optional context segment, then reads the remaining path as owner
 * type/code pairs ending in a type and an optional code. The genMetaId overloads either fill a
 * MetaId.Builder directly or start from an owner's subBuilder to add one more level.
 */
package com.alibaba.bizworks.ide.common.meta

import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank

object MdIdUtils {
    fun toMetaId(qnameOrNamespace: String): MetaId {
        val builder = MetaId.Builder()
        // The tenant-context pattern is tried first; the normal-context pattern is tried only if
        // it finds nothing, and the Boolean records which one matched.
        val contextMatchResult =
            MetaId.TENANT_CONTEXT_REGEX.find(qnameOrNamespace)?.let {
                it to true
            } ?: MetaId.NORMAL_CONTEXT_REGEX.find(qnameOrNamespace)?.let {
                it to false
            }
        val qnameWithoutContext =
            if (contextMatchResult == null) {
                qnameOrNamespace
            } else {
                val (matchResult, hasTenantInfo) = contextMatchResult
                // The leading brace is dropped from the matched text, and every occurrence of that
                // text is then removed from the whole input before splitting.
                val context = matchResult.value.removePrefix("{")
                builder.contextPart(context, hasTenantInfo, matchResult)
                qnameOrNamespace.replace(context, "")
            }
        // Braces and slashes all act as separators and blank pieces are dropped; if nothing
        // remains, only the context part is set.
        val part: List<String> = qnameWithoutContext.split('{', '}', '/').filter { it.isNotBlank() }
        if (part.isEmpty()) {
            return builder.build()
        }

        val ownerTypeAndCodes = mutableListOf<MetaId.MidTypeCode>()
        val size = part.size
        val endIndex: Int
        // Example: parts [a, b, c, d] give owner pair (a, b), type c and code d; parts [a, b, c]
        // give owner pair (a, b), type c and no code.
        if (size % 2 == 0) {
            // 偶数个时，后两个项分别是 type、code
            builder.type(part[size - 2]).code(part[size - 1])
            endIndex = size - 2
        } else {
            // 奇数个时，最后一项是 type
            builder.type(part[size - 1])
            endIndex = size - 1
        }
        for (i in 0 until endIndex step 2) {
            ownerTypeAndCodes.add(MetaId.MidTypeCode(part[i], part[i + 1]))
        }
        builder.ownerTypeAndCodes(ownerTypeAndCodes)

        return builder.build()
    }

    fun genMetaId(
        type: String,
        code: String? = null,
        tenantId: String? = null,
        projectCode: String? = null,
        moduleType: String? = null,
        moduleCode: String? = null,
        moreTypeAndCodes: List<MetaId.MidTypeCode>? = null,
    ): MetaId {
        val builder = MetaId.Builder()
        builder.type(type)
            .code(code)
            .tenantId(tenantId)
            .projectCode(projectCode)
            .ownerTypeAndCodes(
                buildList {
                    // The module pair comes first, ahead of moreTypeAndCodes, and is added only
                    // when both its type and its code pass the non-blank check.
                    if (moduleType.isNotNullOrBlank() && moduleCode.isNotNullOrBlank()) {
                        add(MetaId.MidTypeCode(moduleType!!, moduleCode!!))
                    }
                    if (moreTypeAndCodes != null) {
                        addAll(moreTypeAndCodes)
                    }
                },
            )
        return builder.build()
    }

    fun genMetaId(
        mdKind: MdKind,
        code: String? = null,
        tenantId: String? = null,
        projectCode: String? = null,
        moduleType: String? = null,
        moduleCode: String? = null,
        moreTypeAndCodes: List<MetaId.MidTypeCode>? = null,
    ): MetaId =
        genMetaId(
            type = MdNamespaceType.fromKind(mdKind).type,
            code = code,
            tenantId = tenantId,
            projectCode = projectCode,
            moduleType = moduleType,
            moduleCode = moduleCode,
            moreTypeAndCodes = moreTypeAndCodes,
        )

    fun genMetaId(
        owner: MetaId,
        type: String,
        code: String? = null,
    ): MetaId {
        val builder = owner.subBuilder
        builder.type(type).code(code)
        return builder.build()
    }

    fun genMetaId(
        owner: MetaId,
        mdKind: MdKind,
        code: String? = null,
    ): MetaId {
        val builder = owner.subBuilder
        builder.type(MdNamespaceType.fromKind(mdKind).type).code(code)
        return builder.build()
    }
}
