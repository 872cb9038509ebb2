/*
 * File-level generation context, holding nullable links to its enclosing project and component
 * contexts.
 */
package com.alibaba.bizworks.generator.core.context

abstract class FileGenContext : AbsGenContext(GenContextType.FILE) {

    var projectGenContext: ProjectGenContext? = null

    var contribGenContext: ContribGenContext? = null

}
