/*
 * Plain holder of a namespace, name and display name.
 */
package com.alibaba.bizworks.ads.meta.lang.element

class MdExtend(
    var namespace: String? = null,
    var name: String? = null,
    var displayName: String? = null
)
