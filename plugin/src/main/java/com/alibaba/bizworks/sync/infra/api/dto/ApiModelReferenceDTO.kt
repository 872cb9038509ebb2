/*
 * Points to an API model by namespace and discovered name, plus a separate code-table name.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ApiModelReferenceDTO {
    /**
     * 命名空间
     */
    var namespace: String? = null

    /**
     * 发现时名称
     */
    var name: String? = null

    /**
     * 码表里的名称
     */
    var apiModelCode: String? = null
}
