/*
 * Base type for inspection rules read from JSON with Jackson. The "type" property picks the
 * subclass through a custom resolver, and BwDiBasicClassRule is used when no type is given. Fields
 * marked JsonIgnore hold runtime state: the owning config, validation errors, the validity flag
 * and a cached UUID. validateRule runs the common checks first and then the subclass hook, and its
 * errors gather on the rule.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass.BwDiBasicClassRule
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver
import java.util.UUID

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = BwDiBasicClassRule::class,
)
@JsonTypeIdResolver(BwdiRuleTypeIdResolver::class)
abstract class BwDiRule {
    var name: String? = null

    var code: String? = null

    var description: String? = null

    var enabled: Boolean? = true

    var severity: Severity? = null

    var autoQuickfix: Boolean? = null

    /**
     * Excluded from JSON and defaults to true.
     */
    @JsonIgnore
    var cleanup: Boolean? = true

    @JsonIgnore
    private var _uuid: String? = null

    // Only an explicit false disables cleanup
    fun isCleanup(): Boolean {
        return cleanup != false
    }

    abstract fun copy(): BwDiRule

    /**
     * Subclasses call this from copy() to carry over the shared fields. Errors, valid and the
     * cached uuid are not copied, so a copy starts with no errors and computes its own uuid.
     */
    protected fun defaultCopy(target: BwDiRule) {
        target.name = this.name
        target.code = this.code
        target.description = this.description
        target.enabled = this.enabled
        target.severity = this.severity
        // isCleanup() turns a null cleanup into true in the copy.
        target.cleanup = this.isCleanup()
        target.autoQuickfix = this.autoQuickfix
        target.ownerConfig = this.ownerConfig
    }

    @JsonIgnore
    var ownerConfig: BwDiConfig? = null

    @JsonIgnore
    var errors: List<RuleError> = emptyList()

    @JsonIgnore
    var valid: Boolean = true
        get() = field && errors.isEmpty()

    val notBlankName: String get() {
        // A null or blank name falls back to the default name, and the result is trimmed.
        val theName = this.name.blankToNull() ?: "BwDiBaseInspection"
        return theName.trim()
    }

    private fun getNotBlankCode(): String {
        // Code is preferred; the name is used only if code is null or blank, and the default only
        // if both are.
        return this.code.blankToNull()
            ?: this.name?.let { it.blankToNull() }
            ?: "BwDiBaseInspection"
    }

    val uuid: String get() {
        var uuid = _uuid
        if (uuid == null) {
            // A name-based (type 3) UUID, so the same code yields the same uuid on every run. For
            // example, with a blank code and the name "a", the bytes of "a" are hashed. The value
            // stays cached until cleanUuid(), so call that after changing code or name.
            uuid = UUID.nameUUIDFromBytes(getNotBlankCode().toByteArray()).toString()
            this._uuid = uuid
        }
        return uuid
    }

    fun cleanUuid() {
        this._uuid = null
    }

    fun validateRule(): Boolean {
        this.commonValidate()
        this.doExtValidate()
        // Errors from earlier calls are kept, so each call adds to the existing list.
        this.valid = this.errors.isEmpty()
        return this.valid
    }

    protected open fun doExtValidate() { }

    open fun handlerAfterParse(bwDiConfig: BwDiConfig) { }

    private fun commonValidate() {
        val rs = this.errors.toMutableList()
        // Only a null name is rejected; a blank name passes this check.
        if (null == this.name) {
            rs.add(RuleError(this.name, "name 不可以为空", errorProperties = mapOf("name" to this.name)))
        }
        this.errors = rs
    }

    override fun toString(): String {
        return "BwDiRule(name=$name, code=$code, description=$description, enabled=$enabled, severity=$severity, autoQuickfix=$autoQuickfix, cleanup=$cleanup, _uuid=$_uuid, ownerConfig=$ownerConfig, errors=$errors, valid=$valid)"
    }

    /**
     * Equality ignores ownerConfig, errors, valid and the cached uuid.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BwDiRule) return false

        if (name != other.name) return false
        if (code != other.code) return false
        if (description != other.description) return false
        if (enabled != other.enabled) return false
        if (severity != other.severity) return false
        if (autoQuickfix != other.autoQuickfix) return false
        if (cleanup != other.cleanup) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (enabled?.hashCode() ?: 0)
        result = 31 * result + (severity?.hashCode() ?: 0)
        result = 31 * result + (autoQuickfix?.hashCode() ?: 0)
        result = 31 * result + (cleanup?.hashCode() ?: 0)
        return result
    }


}
