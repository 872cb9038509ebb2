/*
 * Abstract base of input and output parameters, adding type information to an element.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo

abstract class MdParameter : MdElement() {
    var typeInfo: MdTypeInfo? = null
}
