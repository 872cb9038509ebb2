/*
 * Backs the javaDoc property with a stored field, and lets AbsJavaElement implementers claim a doc
 * before storing it.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement

interface DocOwnerWithBackend : JavaDocOwner {

    /**
     * Writing this field directly skips the ownership step.
     */
    var _javaDoc: JavaDoc?

    override var javaDoc: JavaDoc?
        get() = _javaDoc
        set(value) {
            // Ownership is taken before the doc is stored.
            if (this is AbsJavaElement<*>) {
                this.own(value)
            }
            _javaDoc = value
        }
}
