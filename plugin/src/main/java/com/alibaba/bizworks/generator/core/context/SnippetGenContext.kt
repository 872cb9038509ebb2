/*
 * Snippet-level generation context whose links to the enclosing project, component and file
 * contexts start as null until assigned.
 */
package com.alibaba.bizworks.generator.core.context

abstract class SnippetGenContext : AbsGenContext(GenContextType.SNIPPET) {

    var projectGenContext: ProjectGenContext? = null

    var contribGenContext: ContribGenContext? = null

    var fileGenContext: FileGenContext? = null
}
