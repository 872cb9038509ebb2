/*
 * Holds one version record of a module within a project: its kind, status, version and source
 * version, plus who created and last modified it and when. Every field is a nullable mutable
 * property with no default value or validation.
 */
package com.alibaba.bizworks.ide.domain.module

import com.alibaba.bizworks.ads.meta.lang.module.ModuleVersionStatus
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.infra.dto.User

class ModuleVersion {

    /**
     * 项目代码
     */
    var projectCode: String? = null

    /**
     * 模块代码
     */
    var moduleCode: String? = null

    /**
     * 元数据类型
     */
    var kind: MdKind? = null

    /**
     * 版本状态
     */
    var status: ModuleVersionStatus? = null

    /**
     * 版本号
     */
    var version: String? = null

    /**
     * 源版本号
     */
    var sourceVersion: String? = null

    /**
     * 创建人
     */
    var creator: User? = null

    /**
     * 修改人
     */
    var modifier: User? = null

    /**
     * 修改时间
     */
    var gmtModified: Long? = null

    /**
     * 创建时间
     */
    var gmtCreate: Long? = null
}
