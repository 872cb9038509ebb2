/*
 * Builds a model holding one Java file, a public class whose package and name come from the
 * replaced config.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib

import com.alibaba.bizworks.ads.code.java.dsl.javaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.generator.entity.bwaf.context.SubEntityBwafContext
import com.alibaba.bizworks.ide.common.utils.defaultEmpty

abstract class EbfSingleJavaComponentContrib(name: String) :
    BwafComponentContrib(name) {
    /**
     * A new model is built on every call, so nothing is cached between calls.
     */
    override fun initOrGetModel(genContext: SubEntityBwafContext): EntityBwafContribModel {
        val rs = EntityBwafContribModel()
        rs.singleTargetFile = genTarget()
        return rs
    }

    open fun genTarget(): JavaFile {
        return javaFile {
            this.packageName(genPackage())
            this.publicClass(genClassName())
        }
    }

    protected fun genPackage(): String? {
        // A null config or missing pkg gives null; otherwise the package is lowercased, so
        // Com.Demo becomes com.demo.
        return getReplacedConfig { it?.pkg }?.lowercase()
    }

    protected fun genClassName(): String {
        // A missing name falls back to whatever defaultEmpty returns.
        return getReplacedConfig { it?.name }.defaultEmpty()
    }
}
