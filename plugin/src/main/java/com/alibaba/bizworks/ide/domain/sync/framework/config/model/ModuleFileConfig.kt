package com.alibaba.bizworks.ide.domain.sync.framework.config.model

import com.alibaba.bizworks.ads.meta.lang.module.MdModule

/**
 * 模块配置文件
 */
class ModuleFileConfig  {

    /**
     * 工程编码
     */
    var projectCode: String? = null

    /**
     * 模块类型
     */
    var moduleType: String? = null

    /**
     * 模块编号
     */
    var moduleCode: String? = null

    /**
     * 模块版本
     */
    var moduleVersion: String? = null

    /**
     * 模块
     */
    var module: MdModule? = null

    /**
     * 存在的PACKAGE列表
     */
    var packages: List<String>? = null
}
