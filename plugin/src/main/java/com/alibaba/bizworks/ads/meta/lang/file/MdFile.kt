/*
 * Base class for metadata files: identity and naming properties, owned field and method lists,
 * links to a module or other owner, and code configuration. Assigned field and method lists are
 * stored as returned by applyOwner with this file as owner. Equality and hashing use only name and
 * namespace. codeSpec reads and writes through codeInformation, and owner falls back to module
 * when no explicit owner is set. The match checks compare module name and project code, and
 * compare layers through kind.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.MdExtInfo
import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.code.CodeInfoSpec
import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.applyOwner
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.ext.SimpleExtensible
import com.fasterxml.jackson.annotation.JsonIgnore
import org.javers.core.metamodel.annotation.DiffIgnore
import org.javers.core.metamodel.annotation.ShallowReference

abstract class MdFile : SimpleExtensible(), MdContainable {

    /**
     * 元数据名称
     */
    @get:DiffIgnore
    override var name: String? = null

    /**
     * 展示名称
     */
    var displayName: String? = null

    /**
     * 注释/描述
     */
    var description: String? = null

    /**
     * 命名空间
     */
    @get:DiffIgnore
    override var namespace: String? = null

    /**
     * 唯一标识
     */
    @get:DiffIgnore
    var uuid: String? = null

    /**
     * 字段列表
     */
    @get:DiffIgnore
    open var fields: List<MdField>? = null
        set(value) {
            // The stored list is what applyOwner returns for the value and this file, not the raw
            // argument; methods below are handled the same way.
            field = applyOwner(value, this)
        }

    /**
     * 方法列表
     */
    @get:DiffIgnore
    open var methods: List<MdMethod>? = null
        set(value) {
            field = applyOwner(value, this)
        }

    /**
     * 本meta 被修改时的commitId
     */
    @get:DiffIgnore
    var commitId: String? = null

    /**
     * 所属模块
     */
    @get:ShallowReference
    @JsonIgnore
    var module: MdModule? = null

    /**
     * 展示文本
     */
    var presentableText: String? = null

    /**
     * 来源类型
     */
    var origin: OriginType? = null

    /**
     * 平台侧只读
     */
    var platformReadOnly: Boolean? = null

    /**
     * 代码名称
     */
    override var codeName: String? = null
        get() = field ?: name

    override var ext: MdExtInfo? = null

    /**
     * 代码配置
     */
    open var codeInformation: CodeInformation? = null

    /**
     * meta 对应的代码spec
     */
    @get:DiffIgnore
    @get:JsonIgnore
    var codeSpec: CodeInfoSpec?
        set(value) {
            // An existing CodeInformation is reused so that only its spec changes; a new one is
            // built only when none exists.
            val preCodeInfo = codeInformation
            if (preCodeInfo == null) {
                // Even a null spec creates a wrapper here, so after codeSpec = null on a file with
                // no code information, codeInformation is non-null.
                codeInformation = CodeInformation(value)
            } else {
                preCodeInfo.spec = value
                // Reassigning goes through the open codeInformation setter, so an override of that
                // setter also sees spec changes.
                codeInformation = preCodeInfo
            }

        }
        get() {
            return codeInformation?.spec
        }

    /**
     * 字段Map
     */
    @get:JsonIgnore
    val fieldMap: Map<String?, MdField>?
        get() = fields?.associateBy { it.name }

    /**
     * 方法map
     */
    @get:JsonIgnore
    val methodMap: Map<String?, MdMethod>?
        get() = methods?.associateBy { it.name }

    /**
     * 提取出来唯一标识
     */
    @get:DiffIgnore
    val nameWithOutHash: String?
        get() {
            return name?.substringBefore("")
        }

    /**
     * 显式设置的 owner，为空时回退到 module
     */
    @JsonIgnore
    private var ownerField: MdContainable? = null
    /**
     * Setting an MdModule stores it in module and clears ownerField, so the getter returns that
     * module. Any other value, including null, goes to ownerField, and null lets the getter fall
     * back to module.
     */
    @get:ShallowReference
    override var owner: MdContainable?
        get() = ownerField ?: module
        set(value) {
            if (value is MdModule) {
                this.module = value
                this.ownerField = null
            } else {
                this.ownerField = value
            }
        }

    override fun toString(): String {
        // Fallback order: a non-blank displayName, then name, then uuid, then "unknown"; for
        // example, a blank displayName with a null name gives uuid.
        return displayName?.takeIf { it.isNotBlank() } ?: name ?: uuid ?: "unknown"
    }

    /**
     * Only name and namespace count, so instances of different MdFile subclasses with the same
     * name and namespace are equal, and two files with both values null are equal too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdFile) return false

        if (name != other.name) return false
        if (namespace != other.namespace) return false

        return true
    }

    /**
     * Uses the same two properties as equals, with null counting as 0, so equal files hash alike.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (namespace?.hashCode() ?: 0)
        return result
    }

    /**
     * 转为引用
     */
    fun toReference(): MdReference = MdReference(name, displayName, validNamespace)

    //region other info check

    /**
     * 检查module是否匹配
     */
    fun isModuleMatch(module: MdModule?): Boolean {
        // If both modules are null, or both have null name and projectCode, this returns true.
        return module?.name == this.module?.name && module?.projectCode == this.module?.projectCode
    }

    /**
     * 检查是否属于对应层
     */
    fun isLayerMatch(meta: MdFile?): Boolean {
        if (meta == null) return false
        return kind.isLayerMatch(meta.kind)
    }

    /**
     * 检查module是否匹配
     */
    fun isModuleMatch(meta: MdFile?): Boolean {
        // A null meta returns false here. Passing its null module on instead would match a file
        // that also has no module.
        if (meta == null) return false
        return isModuleMatch(meta.module)
    }

    /**
     * The layer check runs only if the modules match.
     */
    fun isModuleAndLayerMatch(meta: MdFile?): Boolean {
        return isModuleMatch(meta) && isLayerMatch(meta)
    }
    //endregion

    /**
     * 是否为平台侧
     */
    @DiffIgnore
    fun isPlatform(): Boolean {
        // A null origin is neither platform nor fake.
        return this.origin == OriginType.PLATFORM
    }

    /**
     * 是否为伪元数据
     */
    @DiffIgnore
    fun isFake(): Boolean {
        return this.origin == OriginType.FAKE
    }

    /**
     * 属于领域层
     */
    @DiffIgnore
    fun isDomainLayer(): Boolean {
        return kind.isDomainLayer
    }

}
