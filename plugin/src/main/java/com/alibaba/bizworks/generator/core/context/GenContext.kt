/*
 * Declares the contract that each generation level's context implements, exposing its
 * GenContextType.
 */
package com.alibaba.bizworks.generator.core.context

import com.alibaba.bizworks.generator.core.config.GenConfigUtils

/**
 * 原则：core 模块中，设计为接口，由更具体的业务模块来实现；
 */
interface GenContext {

    /**
     * Type
     */
    val type: GenContextType

    companion object {

        /**
         * Get build in vars
         *
         * @return
         */
        fun getBuildInVars(): Map<String, Any> {
            // Delegates to GenConfigUtils.buildInVars on every call; nothing is stored here.
            return GenConfigUtils.buildInVars()
        }
    }

}
