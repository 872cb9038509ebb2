/*
 * Domain-layer operation that adds a list of extension point references.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import com.alibaba.bizworks.ads.meta.lang.MdReference

/**
 * 领域层 operation
 */
open class MdOperation : MdMethod() {

    var extensionPointRefs: List<MdReference>? = null
}
