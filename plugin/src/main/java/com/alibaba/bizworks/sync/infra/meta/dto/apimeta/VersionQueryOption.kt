/*
 * Flags that choose which version details a query returns. Each is a nullable Boolean defaulting
 * to true, so an untouched instance asks for every detail.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

class VersionQueryOption {

    /**
     * 是否返回原始version(这里的原始是指与原生的model-version(带标)对应) 默认为true
     */
    var returnOriginVersion: Boolean? = true

    /**
     * 是否返回版本起始revisionId
     */
    var returnStartRevisionId: Boolean? = true

    /**
     * 是否返回版本最新revisionId
     */
    var returnLatestRevisionId: Boolean? = true

    /**
     * 是否返回版本当前状态
     */
    var returnStatus: Boolean? = true

    /**
     * 是否返回版本模块名称 moduleName
     */
    var returnModuleName: Boolean? = true

}
