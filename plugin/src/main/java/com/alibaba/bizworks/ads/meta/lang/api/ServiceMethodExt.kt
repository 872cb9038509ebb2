/*
 * Adds an application service reference, domain code and version, and a bound method name to the
 * per-method REST binding; JaVers diffs skip this class.
 */
package com.alibaba.bizworks.ads.meta.lang.api

import com.alibaba.bizworks.ads.meta.lang.MdReference
import org.javers.core.metamodel.annotation.DiffIgnore

/**
 * 方法隶属服务
 */
@DiffIgnore
class ServiceMethodExt : AppServiceMethodExt() {
    var appService: MdReference? = null
    var domainCode: String? = null
    var domainVersion: String? = null

    /**
     * 绑定payload定义中的consumer action的 method信息
     */
    var bindMethod: String? = null

}
