/*
 * Describes one method: its name, its inputs as a list of MethodInputDTO, its output as a single
 * ParamDTO, and its extension points as QName references. Every property is mutable and nullable
 * with a null default.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

import javax.xml.namespace.QName

class MethodDTO {

    /**
     * 方法id
     * @deprecated 废弃
     */
    @Deprecated("")
    var id: String? = null

    /**
     * 方法名
     */
    var name: String? = null

    /**
     * 输入参数DTO列表
     */
    var methodInputDTOList: List<MethodInputDTO>? = null

    /**
     * 输出参数DTO
     */
    var methodOutputDTO: ParamDTO? = null

    /**
     * 方法显示名
     */
    var displayName: String? = null

    /**
     * 方法描述
     */
    var description: String? = null

    /**
     * 方法上的扩展点定义
     */
    var extensionPointRefList: List<QName>? = null

    var ext: String? = null

}
