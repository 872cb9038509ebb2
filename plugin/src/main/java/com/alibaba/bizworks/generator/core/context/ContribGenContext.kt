package com.alibaba.bizworks.generator.core.context

/**
 * Contrib gen context
 *
 * @constructor Create empty Contrib gen context
 */
abstract class ContribGenContext(
) : AbsGenContext(GenContextType.COMPONENT) {

    /**
     * Both links start null and must be assigned after construction.
     */
    var projectGenContext: ProjectGenContext? = null

    var parent: ContribGenContext? = null

}
