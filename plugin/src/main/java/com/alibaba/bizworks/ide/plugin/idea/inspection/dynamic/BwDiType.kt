/*
 * Type names for the kinds of rules.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

object BwDiType {

    const val SCRIPT = "script"
    const val CUSTOM = "custom"
    const val BASIC_CLASS = "BwBasicClassRule"
    const val UNKNOWN = "unknown"

}
