/*
 * Holds reflective handles to UI DSL member functions, each resolved once on first use and null
 * when no match exists.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.ui

import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import kotlin.reflect.full.memberFunctions

object UiDslBuilderExt {

    val rowTextFun by lazy {
        Row::class.memberFunctions.find {
            it.name == "text"
        }
    }

    val commentFun by lazy {
        Cell::class.memberFunctions
            .find {
                // The parameter count includes the instance receiver, so this matches a comment
                // overload with three declared parameters.
                it.name == "comment" && it.parameters.size == 4
            }
    }

}
