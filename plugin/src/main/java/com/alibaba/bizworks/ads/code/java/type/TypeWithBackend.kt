/*
 * Implements type over the _type storage, and each newly set type is passed to own first when the
 * implementer is an AbsJavaElement.
 */
package com.alibaba.bizworks.ads.code.java.type

import com.alibaba.bizworks.ads.code.java.AbsJavaElement

interface TypeWithBackend : TypeOwner {
    // Backing storage for [type]
    var _type: JavaType<*>?

    override var type: JavaType<*>?
        get() = _type
        set(value) {
            if (this is AbsJavaElement<*>) {
                own(value)
            }
            _type = value
        }
}
