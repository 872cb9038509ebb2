/*
 * Javers value object holding a service reference, a bound operation name and a domain code.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import org.javers.core.metamodel.annotation.ValueObject

@ValueObject
class MdDependencies(
    var serviceRef: MdServiceRef? = null,

    var bindingOperation: String? = null,

    var domainCode: String? = null
)
