/*
 * Value object holding an optional list of service operation dependencies.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import org.javers.core.metamodel.annotation.ValueObject

@ValueObject
class MdServiceOperation(var serviceOperations: List<MdDependencies>? = null)
