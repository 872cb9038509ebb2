package com.alibaba.bizworks.ads.meta.lang.element

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo

/**
 * 领域层字段
 */
open class MdField : MdElement() {
    /**
     * 是否继承而来
     */
    var inherited : Boolean? = null

    /**
     * 类型信息
     */
    var typeInfo: MdTypeInfo? = null

    /**
     * 是否必填
     */
    var isRequired : Boolean? = false
}
