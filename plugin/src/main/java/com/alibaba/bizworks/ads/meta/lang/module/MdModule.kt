/*
 * Holds a module's metadata as a mutable bean that JaVers diffs: getters marked DiffIgnore drop
 * out of comparisons, and globalId is the entity identity. Equality is narrower, covering only
 * kind, name, the resolved namespace and apiRule. The namespace is resolved lazily through
 * genAndUpdateNamespace once tenantId and projectCode are known.
 */
package com.alibaba.bizworks.ads.meta.lang.module

import com.alibaba.bizworks.ads.meta.lang.MdExtInfo
import com.alibaba.bizworks.ads.meta.lang.file.MdContainable
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.meta.MdKind
import org.javers.core.metamodel.annotation.DiffIgnore
import org.javers.core.metamodel.annotation.Id

/**
 * 模块，具有清晰的职责边界
 */
open class MdModule : MdContainable {
    /**
     * 模块类型，默认为业务边界模块
     */
    override var kind: MdKind = MdKind.DOMAIN
    /**
     * 模块名称
     */
    override var name: String? = null
    /**
     * 模块显示名称，用于展示
     */
    var displayName: String? = null
    var description: String? = null

    /**
     * 所属项目
     */
    @get:DiffIgnore
    var projectCode: String? = null

    @get:DiffIgnore
    var uuid: String? = null
    var version: String? = null
    /**
     * 版本状态
     */
    var versionStatus: ModuleVersionStatus? = null

    /**
     * 上一版本
     */
    var lastVersion: String? = null
    var lastVersionStatus: ModuleVersionStatus? = null

    var apiRule: String? = null

    @get:DiffIgnore
    var reversionId: String? = null

    override var codeName: String? = null

    @get:DiffIgnore
    var tenantId: String? = null

    /**
     * 该模块下包含的资产文件
     */
    var contains: List<MdFile>? = null

    override var namespace: String? = null

    override var ext: MdExtInfo? = null

    // A module is top-level and has no owner
    @get:DiffIgnore
    override val owner: MdContainable? get() = null

    /**
     * Copies field by field into a new instance; contains and ext are assigned by reference, so
     * the copy shares the same list and extension object.
     */
    fun copy(): MdModule {
        val newModule = MdModule()
        newModule.kind = kind
        newModule.name = name
        newModule.displayName = displayName
        newModule.description = description
        newModule.projectCode = projectCode
        newModule.uuid = uuid
        newModule.version = version
        newModule.versionStatus = versionStatus
        newModule.lastVersion = lastVersion
        newModule.lastVersionStatus = lastVersionStatus
        newModule.apiRule = apiRule
        newModule.reversionId = reversionId
        newModule.codeName = codeName
        newModule.tenantId = tenantId
        newModule.contains = contains
        newModule.namespace = namespace
        newModule.ext = ext
        return newModule
    }

    /**
     * Returns the stored namespace, unless it is null while tenantId and projectCode are both set;
     * then the value from genAndUpdateNamespace is returned.
     */
    override val validNamespace: String? get() {
        if (namespace == null && tenantId != null && projectCode != null) {
            return this.genAndUpdateNamespace()
        }
        return namespace
    }
    override val namespacePrefix: String get() {
        return "http://www.${this.tenantId}.com/${this.projectCode}"
    }
    /**
     * A blank displayName is skipped, but an empty name is not, since only displayName goes
     * through isNotBlank.
     */
    override fun toString(): String {
        return this.displayName?.takeIf { it.isNotBlank() }
            ?: this.name
            ?: this.uuid
            ?: "unknown"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdModule) return false

        if (this.kind != other.kind) return false
        if (this.name != other.name) return false
        // Comparing validNamespace rather than namespace lets a module whose namespace is unset
        // match one whose namespace equals the generated value.
        if ((this.validNamespace != other.validNamespace)) return false
        if (this.apiRule != other.apiRule) return false

        return true
    }

    /**
     * Uses the same four values as equals so that equal modules hash alike; these values should
     * stay fixed while the module sits in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = this.kind.hashCode()
        result = 31 * result + (this.name?.hashCode() ?: 0)
        result = 31 * result + (this.validNamespace?.hashCode() ?: 0)
        result = 31 * result + (this.apiRule?.hashCode() ?: 0)
        return result
    }

    /**
     * These overrides only re-declare the MdContainable defaults so that JaVers annotations can be
     * attached.
     */
    @get:Id
    override val globalId: String? get() = super.globalId

    @DiffIgnore
    override fun validQname(): String? = super.validQname()

    @get:DiffIgnore
    override val qname: String get() = super.qname

    @get:DiffIgnore
    override val presentableQname: String get() = super.presentableQname
}
