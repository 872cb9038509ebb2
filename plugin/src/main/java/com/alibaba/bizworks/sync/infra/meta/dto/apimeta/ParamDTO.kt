/*
 * Describes one parameter. The field comments ask that only the matching one of simpleType,
 * collectionType or mapType be set, but nothing here enforces that. The class is open, so other
 * DTOs can subclass it.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

open class ParamDTO {

    /**
     * 参数或方法唯一id
     */
    var id: String? = null

    /**
     * 参数名
     */
    var name: String? = null

    /**
     * Simple类型参数描述，如果不是Simple类型参数，则不需要设置
     */
    var simpleType: SimpleTypeDTO? = null

    /**
     * 集合参数类型描述，如果不是集合对象，则不需要设置
     */
    var collectionType: CollectionTypeDTO? = null

    /**
     * Map结构参数描述 ,如果不是Map类型，则不需设置
     */
    var mapType: MapTypeDTO? = null

    /**
     * 参数显示名
     */
    var displayName: String? = null

    /**
     * 参数描述
     */
    var description: String? = null

    /**
     * 元素类型
     */
    var elementType: ElementTypeDTO? = null

    var ext: String? = null

}
