/*
 * Models a service under a business capability as an MdFile whose operations list also serves as
 * its methods, with project, app, module, package and base-URL identifiers and two per-method
 * binding lists. Writing operations passes the list through applyOwner with this service; methods
 * only reads it back.
 */
package com.alibaba.bizworks.ads.meta.lang.api

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.element.applyOwner
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.fasterxml.jackson.annotation.JsonIgnore
import org.javers.core.metamodel.annotation.DiffIgnore

/**
 * 支撑服务
 */
class MdBizCapServiceExt : MdFile() {
    /**
     * 操作列表，设置时为每个操作指定所属者
     */
    @get:DiffIgnore
    var operations: List<MdOperation>? = null
        set(operations) {
            field = applyOwner(operations, this)
        }

    @get:JsonIgnore
    @get:DiffIgnore
    override var methods: List<MdMethod>?
        get() = operations
        set(value) {
            // Writing methods always throws; assign operations instead.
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
    /**
     * Holds ServiceMethodExt entries, which add a service reference, domain fields and a bound
     * method to the plain REST bindings kept in appServiceMethodExtList.
     */
    var bizCapServiceMethodExtList: List<ServiceMethodExt>? = null
    var parentName: String? = null
    var parentDisplayName: String? = null
    var parentDesc: String? = null

    /**
     * 父节点
     */
    var parent: MdBusinessCapability? = null

    /**
     * Retrieve operations map with string key and operation value
     *
     * @return the operations map
     */
    @JsonIgnore
    fun getOperationMap(): Map<String?, MdOperation>? {
        // Null operations give a null map; if two operations are both named a, the map keeps only
        // the later one.
        return operations?.associate { it.name to it }
    }
}
