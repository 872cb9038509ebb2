/*
 * Business-layer operation model; assigning apiOperation calls applyOwner, making this operation
 * the API operation's parent element and giving it this operation's file.
 */
package com.alibaba.bizworks.ads.meta.lang.element

/**
 * 业务层 operation
 */
open class MdBusinessOperation : MdMethod() {
    var dependencies: MdServiceOperation? = MdServiceOperation()

    var operationType: String? = null

    /**
     * 接口实现
     */
    var apiOperation: MdApiOperation? = null
        set(value) {
            field = applyOwner(value, this)
        }

    var serviceOperation: MdDependencies? = null
}
