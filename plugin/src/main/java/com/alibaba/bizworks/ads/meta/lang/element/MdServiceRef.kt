/*
 * Value object pointing to a service by namespace, name and display name, all optional.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import org.javers.core.metamodel.annotation.ValueObject

@ValueObject
class MdServiceRef(
        var namespace: String? = null,
        var name: String? = null,
        var displayName: String? = null
)
