/*
 * Models an application service as an MdFile whose operations list also serves as its methods,
 * with project, app, module, package and base-URL identifiers and per-method REST bindings.
 * Writing operations passes the list through applyOwner with this service; methods only reads that
 * list back, and getOperationMap indexes it by name.
 */
package com.alibaba.bizworks.ads.meta.lang.api

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.element.applyOwner
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.fasterxml.jackson.annotation.JsonIgnore
import org.javers.core.metamodel.annotation.DiffIgnore

/**
 * 服务
 */
class MdAppServiceExt : MdFile() {
    /**
     * 操作列表，设置时为每个操作指定所属者
     */
    @get:DiffIgnore
    var operations: List<MdOperation>? = null
        set(operations) {
            field = applyOwner(operations, this)
        }

    @get:DiffIgnore
    @get:JsonIgnore
    override var methods: List<MdMethod>?
        get() = operations
        set(value) {
            // Writing methods always throws, so callers must assign operations instead.
            throw UnsupportedOperationException("请使用 operations 不要直接使用 methods！")
        }

    var projectCode: String? = null
    var appCode: String? = null
    var appVersion: String?=null
    var moduleCode: String?=null
    var moduleReversionId:String? = null
    var pkg: String? = null
    var baseUrl: String? = null
    var appServiceMethodExtList: List<AppServiceMethodExt>? = null
    var parentName: String? = null
    var parentDisplayName: String? = null
    var parentDesc: String? = null

    /**
     * 父节点
     */
    var parent: MdApplicationService? = null

    /**
     * Retrieve operations map with string key and operation value
     *
     * @return the operations map
     */
    @JsonIgnore
    fun getOperationMap(): Map<String?, MdOperation>? {
        // Returns null when operations is null; a later operation with the same name replaces an
        // earlier one, and null names share the null key.
        return operations?.associate { it.name to it }
    }
}
