/*
 * Holds where module project config comes from and how module files are located.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model

class ModulesConfigOption {
    /**
     * 构件工程配置来源(IDE/本地文件)
     */
    var sourceType: ModulesConfigType? = null

    /**
     * 模块文件定位方式
     */
    var fileMode: FileModeType? = FileModeType.AUTOMATIC

    /**
     * 配置文件路径地址
     */
    var configFilePath: String? = null

    /**
     * 是否使用 bizworks.yaml 进行管理
     */
    var isBizWorksYaml: Boolean? = null
}
