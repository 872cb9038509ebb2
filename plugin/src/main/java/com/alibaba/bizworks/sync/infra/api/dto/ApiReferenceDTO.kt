/*
 * Points to another definition by namespace and name; TypeInfoDTO uses it.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ApiReferenceDTO {
    /**
     * 命名空间
     */
    var namespace: String? = null

    /**
     * 名称
     */
    var name: String? = null
}
