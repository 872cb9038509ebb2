/*
 * Models a hierarchical identifier built from an optional context string, a chain of owner
 * type/code pairs and a final type/code pair. The context is usually a URL that carries a numeric
 * tenant id and a project code. Instances come only from Builder, which either parses tenant id
 * and project code out of a given context or builds the context URL from them at build time. Every
 * derived property is lazy over immutable constructor values, so flags, namespace and qname are
 * computed once per instance. toBuilder, parentBuilder and subBuilder copy the context fields into
 * a new Builder and reshape the chain to give the same id, its parent, or a base for a child.
 */
package com.alibaba.bizworks.ide.common.meta

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import kotlin.jvm.JvmStatic
import kotlin.text.MatchResult
import kotlin.text.Regex

/**
 * MetaId 用于标识系统里的 meta 对象，由以下几部分组成：
 * 1. 命名空间
 * 2. QName，即类型 + name。
 *
 * 命名空间是指：[tenantId/projectCode/moduleType/moduleId/type]，由多层 Key 构成。
 *
 * QName 是由 [type/name] 表示。
 */
class MetaId private constructor(
    val tenantId: String? = null,
    val projectCode: String? = null,
    val typeAndCodes: List<TypeAndCode> = emptyList(),
    val contextPart: String? = null
) {

    /**
     * Mutable pair. build() creates the final element as a plain TypeAndCode whose code may be
     * null, while owner levels are MidTypeCode.
     */
    open class TypeAndCode constructor(type: String, code: String?) {
        /** 元素类型。 */
        var type: String = type

        /** 该元素在同类型下的标识。 */
        var code: String? = code
    }

    /**
     * Owner-level element whose constructor requires a non-null code, which namespace relies on
     * when it writes each owner's code.
     */
    class MidTypeCode(type: String, code: String) : TypeAndCode(type, code)

    /**
     * Taken from the last element of the chain, so type and code are both null when the chain is
     * empty.
     */
    val type by lazy {
        typeAndCodes.lastOrNull()?.type
    }

    val code by lazy {
        typeAndCodes.lastOrNull()?.code
    }

    /** 除末级外的各级 type/code */
    private val ownerTypeAndCodes by lazy { typeAndCodes.dropLast(1) as List<MidTypeCode> }

    val hasTenantId by lazy {
        this.tenantId.isNotNullOrBlank()
    }

    val hasProjectCode by lazy {
        this.projectCode.isNotNullOrBlank()
    }

    val hasContextPart by lazy {
        this.contextPart.isNotNullOrBlank()
    }

    /** 是有效的 MetaId，至少有一部分有值。 */
    val isValidId by lazy {
        // A bare context with no chain still counts as valid.
        type.isNotNullOrBlank() || code.isNotNullOrBlank() || hasContextPart
    }

    /** 是合法的命名空间类型 */
    val isValidNsType by lazy {
        // fromType receives the last type, so the check applies to the final level only.
        MdNamespaceType.fromType(type) != MdNamespaceType.UNKNOWN
    }

    /** 是完整的模块，或元数据命名空间 */
    val isCompleteNamespace by lazy {
        // Namespace form means the final type is set and its code is blank; the complete variant
        // additionally needs a non-blank context.
        hasContextPart && type.isNotNullOrBlank() && code.isNullOrBlank()
    }

    /** 是（模块或元数据）命名空间，只需要保证末级有 type，而末级的 code 可能为空 */
    val isNamespace by lazy {
        type.isNotNullOrBlank() && code.isNullOrBlank()
    }

    /** 是完整的 QName，即同时具有（模块或元数据）命名空间和元素类型限定名 */
    val isCompleteQName by lazy {
        hasContextPart && type.isNotNullOrBlank() && code.isNotNullOrBlank()
    }

    val isQName by lazy {
        type.isNotNullOrBlank() && code.isNotNullOrBlank()
    }

    val hasMetaType by lazy {
        // True when the last type is set and its kind group is not MODULE, so a chain ending at a
        // module level has no meta type.
        type.isNotNullOrBlank() && !isModuleType(type)
    }

    /** 是元数据类型限定名 */
    val isMeta by lazy {
        isQName && hasMetaType
    }

    private val moduleInfo by lazy {
        // Only the first element is examined, so a module is recognised only when the chain starts
        // with a MODULE-group type.
        typeAndCodes.firstOrNull()?.takeIf { isModuleType(it.type) }
    }

    val moduleType by lazy {
        moduleInfo?.type
    }

    val moduleCode by lazy {
        moduleInfo?.code
    }

    val hasModule by lazy {
        moduleType.isNotNullOrBlank() && moduleCode.isNotNullOrBlank()
    }

    /** 是模块限定名 */
    val isModule by lazy {
        // A module id starts with a complete module element and ends on a module-group type;
        // appending a non-module level makes hasMetaType true and isModule false.
        hasModule && !hasMetaType
    }

    /** 是父模块限定名 */
    val isParentModule by lazy {
        // One owner level means a two-element chain, the module plus one child directly under it.
        hasModule && ownerTypeAndCodes.size == 1
    }

    val namespace by lazy {
        StringBuilder().apply {
            val context = contextPart
            if (context.isNotNullOrBlank()) {
                append(context).append(NAMESPACE_SEPARATOR)
            }
            ownerTypeAndCodes.forEach {
                append(it.type).append(NAMESPACE_SEPARATOR).append(it.code).append(NAMESPACE_SEPARATOR)
            }
            append(type)
        }.toString()
    }

    val qname by lazy {
        toQname(namespace, code)
    }

    fun toBuilder(): Builder {
        return Builder().apply {
            // contextPart() re-derives tenantId/projectCode from a tenant-form context string and
            // clears them otherwise; then this id's own tenantId/projectCode are set again, which
            // rebuilds the same context from them.
            if (this@MetaId.contextPart != null) {
                contextPart(this@MetaId.contextPart)
                if (findTenantIdAndProjectCodeFromContext(this@MetaId.contextPart) == null &&
                    (this@MetaId.tenantId != null || this@MetaId.projectCode != null)
                ) {
                    tenantId(this@MetaId.tenantId).projectCode(this@MetaId.projectCode)
                }
            } else {
                tenantId(this@MetaId.tenantId).projectCode(this@MetaId.projectCode)
            }
            ownerTypeAndCodes(this@MetaId.ownerTypeAndCodes)
            type(this@MetaId.type)
            code(this@MetaId.code)
        }
    }

    /**
     * 获取上级元素的构造器，如果 parent 不存在，则构造的 MetaId 是空。在调用的时候要判断 isValidId。
     */
    val parentBuilder: Builder
        get() {
            return Builder().apply {
                // An empty chain returns a Builder with nothing set, not even the context, so its
                // build() yields an id whose isValidId is false.
                if (typeAndCodes.isEmpty()) {
                    return this
                }
                if (this@MetaId.contextPart != null) {
                    contextPart(this@MetaId.contextPart)
                    if (findTenantIdAndProjectCodeFromContext(this@MetaId.contextPart) == null &&
                        (this@MetaId.tenantId != null || this@MetaId.projectCode != null)
                    ) {
                        tenantId(this@MetaId.tenantId).projectCode(this@MetaId.projectCode)
                    }
                } else {
                    tenantId(this@MetaId.tenantId).projectCode(this@MetaId.projectCode)
                }
                // The owner levels become the parent's whole chain, and their last entry becomes
                // the parent's type/code. For example, [(a,1),(b,2),(c,3)] gives type b, code 2
                // and owners [(a,1)]. A single-element chain leaves an empty chain that keeps only
                // the context.
                setAllTypeAndCodes(this@MetaId.ownerTypeAndCodes)
            }
        }

    /**
     * 获取子元素的构造器，注意必须是在 QName 级别上调用此函数。
     */
    val subBuilder: Builder
        get() {
            return Builder().apply {
                if (this@MetaId.contextPart != null) {
                    contextPart(this@MetaId.contextPart)
                    if (findTenantIdAndProjectCodeFromContext(this@MetaId.contextPart) == null &&
                        (this@MetaId.tenantId != null || this@MetaId.projectCode != null)
                    ) {
                        tenantId(this@MetaId.tenantId).projectCode(this@MetaId.projectCode)
                    }
                } else {
                    tenantId(this@MetaId.tenantId).projectCode(this@MetaId.projectCode)
                }

                // An empty chain is allowed and gives a child base holding only the context; a
                // chain whose last code is blank is rejected.
                if (!isQName && typeAndCodes.isNotEmpty()) {
                    throw BizWorksException("MetaId [${this@MetaId}] 不是QName, 不能用于构建子级的 MetaId").logError()
                }

                // 当前的 type/code 需要作为 Owner，添加到子元素 MetaId 里
                if (typeAndCodes.isNotEmpty()) {
                    val newOwner = typeAndCodes.dropLast(1).toMutableList()
                    typeAndCodes.lastOrNull()?.let {
                        // isQName guarantees a non-blank code at this point, so the last level can
                        // be turned into a MidTypeCode and appended as the child's deepest owner.
                        newOwner.add(MidTypeCode(it.type, it.code!!))
                    }
                    ownerTypeAndCodes(newOwner as List<MidTypeCode>)
                }
            }
        }

    /**
     * 判断该类型是否为模块类型
     */
    private fun isModuleType(type: String?): Boolean {
        if (type == null) return false
        return MdNamespaceType.fromType(type).mdkind.group == MdKindGroup.MODULE
    }

    private fun isMetaType(type: String?): Boolean {
        if (type == null) return false
        return MdNamespaceType.fromType(type).mdkind.group == MdKindGroup.FILE
    }

    class Builder {
        private var code: String? = null
        private var type: String? = null

        private var contextPart: String? = null
        private var host: String? = null
        private var tenantId: String? = null
        private var projectCode: String? = null

        private val resolvedContextPart: String?
            get() {
                return if (contextPart.isNotNullOrBlank()) {
                    contextPart
                } else {
                    val theHost = resolvedHost
                    if (theHost.isNullOrBlank()) {
                        projectCode
                    } else {
                        "$theHost/$projectCode"
                    }
                }
            }

        private val resolvedHost: String?
            get() {
                // Builder has no setter for host, so the host is built from the tenant id unless
                // host is already set.
                return if (host.isNotNullOrBlank()) {
                    host
                } else if (this.tenantId.isNullOrBlank()) {
                    null
                } else {
                    "http://www.${this.tenantId}.com"
                }
            }

        private var ownerTypeAndCodes: List<MidTypeCode> = emptyList()

        fun code(code: String?): Builder {
            this.code = code
            return this
        }

        fun type(type: String?): Builder {
            this.type = type
            return this
        }

        fun contextPart(
            contextPart: String,
            hasTenantInfo: Boolean = true,
            matchResult: MatchResult? = null
        ): Builder {
            // A blank context is stored as null, but tenant parsing still runs on the raw string.
            this.contextPart = contextPart.blankToNull()
            val rs = if (hasTenantInfo) {
                if (matchResult != null) {
                    // A caller-supplied match is tried first, and the string is matched again
                    // against TENANT_CONTEXT_REGEX when that match yields no pair.
                    findTenantIdAndProjectCodeFromContext(contextPart, matchResult)
                        ?: findTenantIdAndProjectCodeFromContext(
                            contextPart
                        )
                } else {
                    findTenantIdAndProjectCodeFromContext(contextPart)
                }
            } else {
                null
            }
            // The tenant fields are overwritten either way, so a context that does not parse, or
            // hasTenantInfo = false, clears a tenant id or project code set earlier.
            if (rs != null) {
                this.tenantId = rs.first
                this.projectCode = rs.second
            } else {
                this.tenantId = null
                this.projectCode = null
            }
            return this
        }

        fun tenantId(tenantId: String?): Builder {
            this.tenantId = tenantId
            // Because both setters clear the explicit context, whichever of contextPart() and
            // these setters runs last decides how build() derives the context.
            this.contextPart = null
            return this
        }

        fun projectCode(projectCode: String?): Builder {
            this.projectCode = projectCode
            this.contextPart = null
            return this
        }

        fun ownerTypeAndCodes(ownerTypeAndCodes: List<MidTypeCode>?): Builder {
            this.ownerTypeAndCodes = ownerTypeAndCodes ?: emptyList()
            return this
        }

        /**
         * Treats the whole list as the chain. An empty list leaves type, code and owners empty.
         */
        fun setAllTypeAndCodes(typeAndCodes: List<MidTypeCode>) {
            type = typeAndCodes.lastOrNull()?.type
            code = typeAndCodes.lastOrNull()?.code
            setOwnerTypeAndCode(typeAndCodes.dropLast(1))
        }

        private fun setOwnerTypeAndCode(ownerTypeAndCode: List<MidTypeCode>) {
            this.ownerTypeAndCodes = ownerTypeAndCode
        }

        fun addOwnerTypeAndCode(type: String, code: String): Builder {
            // Appends to a copy, so a list passed earlier to ownerTypeAndCodes() is not modified.
            val typeAndCodes = ownerTypeAndCodes.toMutableList()
            typeAndCodes.add(
                MidTypeCode(
                    type,
                    code
                )
            )
            ownerTypeAndCodes = typeAndCodes
            return this
        }

        fun build(): MetaId {
            // When type is blank, no final element is added, so the last owner becomes the built
            // id's type/code. For example, owners [(a,1)] with no type build an id with type a and
            // code 1.
            val typeAndCodes = buildList<TypeAndCode> {
                addAll(ownerTypeAndCodes)
                if (type.isNotNullOrBlank()) {
                    add(TypeAndCode(type!!, code))
                }
            }
            // The context is resolved here, once, from the fields as they stand after the last
            // setter call.
            return MetaId(tenantId, projectCode, typeAndCodes, resolvedContextPart)
        }
    }

    companion object {
        /**
         * These pieces make up the host pattern that TENANT_CONTEXT_REGEX recognises.
         */
        const val DEFAULT_PROTOCOL = "http"
        const val DEFAULT_HOST_PREFIX = "www"
        const val DEFAULT_HOST_SUFFIX = "com"

        const val NAMESPACE_SEPARATOR = "/"

        private const val TCR_KEY_TENANT_ID = "tenantId"
        private const val TCR_KEY_PROJECT_CODE = "projectCode"

        /**
         * 匹配形如：{http|https}://www.{tenantId}.com/{projectCode}
         */
        val TENANT_CONTEXT_REGEX =
            "^(\\{)?(http|https)://$DEFAULT_HOST_PREFIX\\.(?<$TCR_KEY_TENANT_ID>[0-9]+)\\.$DEFAULT_HOST_SUFFIX/(?<$TCR_KEY_PROJECT_CODE>[a-zA-Z0-9._-]+)".toRegex()

        /**
         * 匹配形如：{http|https}://[主机]/[路径]
         */
        val NORMAL_CONTEXT_REGEX = "^(\\{)?(http|https)://([a-zA-Z0-9._-]+)/([a-zA-Z0-9._-]+)".toRegex()

        /**
         * Wraps the namespace in braces and appends the name, e.g. ("x/y", "Order") gives
         * "{x/y}Order".
         */
        @JvmStatic
        fun toQname(namespace: String?, name: String?) = "{$namespace}$name"

        /**
         * The default argument matches the context against TENANT_CONTEXT_REGEX. Since that
         * pattern is anchored, only a context that starts with the tenant URL, optionally after
         * "{", with a numeric tenant id, yields a pair.
         */
        fun findTenantIdAndProjectCodeFromContext(
            context: String, matchResult: MatchResult? = TENANT_CONTEXT_REGEX.find(context)
        ): Pair<String, String>? {
            if (matchResult == null) {
                return null
            }
            val tId = matchResult.groups[TCR_KEY_TENANT_ID]?.value
            val pCode = matchResult.groups[TCR_KEY_PROJECT_CODE]?.value
            // Both named groups must be non-blank, otherwise the result is null, just as when
            // there is no match.
            if (!tId.isNullOrBlank() && !pCode.isNullOrBlank()) {
                return tId to pCode
            }
            return null
        }
    }
}
