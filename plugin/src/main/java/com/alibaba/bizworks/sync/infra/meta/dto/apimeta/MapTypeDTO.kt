package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

/**
 * Get服务执行链返回的MapType
 */
class MapTypeDTO {

    /**
     * Key的参数描述
     */
    var keyDTO: SimpleTypeDTO? = null

    /**
     * Value的参数描述
     */
    var valueDTO: SimpleTypeDTO? = null

    /**
     * Key的参数描述
     */
    var keyElementType: ElementTypeDTO? = null

    /**
     * Value的参数描述
     */
    var valueElementType: ElementTypeDTO? = null

}
