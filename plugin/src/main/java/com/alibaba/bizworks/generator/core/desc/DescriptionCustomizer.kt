/*
 * Extension hook: implementations receive a GenDescription and adjust its mutable fields.
 */
package com.alibaba.bizworks.generator.core.desc

import com.alibaba.bizworks.generator.core.Ordered

interface DescriptionCustomizer : Ordered {
    fun customize(genDescription: GenDescription)
}
