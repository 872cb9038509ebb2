/*
 * Holds a version's number and description as strings and its status as the imported
 * ModuleVersionStatus type.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

import com.alibaba.bizworks.ads.meta.lang.module.ModuleVersionStatus

class VersionDTO {

    /**
     * 版本号
     */
    var number: String? = null

    /**
     * 版本描述
     */
    var description: String? = null

    /**
     * 版本状态
     */
    var status: ModuleVersionStatus? = null

}
