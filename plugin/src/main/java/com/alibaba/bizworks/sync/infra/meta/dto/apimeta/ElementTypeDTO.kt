package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

/**
 * Get服务执行链返回的ElementType
 */
class ElementTypeDTO {

    /**
     * Simple类型
     */
    var simpleType: SimpleTypeDTO? = null

    /**
     * 集合类型
     */
    var collectionType: CollectionTypeDTO? = null

    /**
     * Map对象类型
     */
    var mapType: MapTypeDTO? = null

}
