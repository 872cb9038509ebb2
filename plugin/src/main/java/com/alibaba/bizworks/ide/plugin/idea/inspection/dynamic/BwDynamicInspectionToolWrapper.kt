/*
 * Local inspection wrapper around a BwDynamicInspection built for one rule. Equality and hash use
 * only the tool's short name (the rule uuid), so two wrappers for the same uuid compare equal even
 * if other rule fields differ. createCopy builds a new wrapper from a copy of the rule, and name,
 * ID and group come from the wrapped tool.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.intellij.codeInspection.ex.LocalInspectionToolWrapper

class BwDynamicInspectionToolWrapper(config: BwDiRule) : LocalInspectionToolWrapper(BwDynamicInspection(config)) {

    override fun hashCode(): Int {
        return myTool.shortName.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BwDynamicInspectionToolWrapper) {
            return false
        }
        return other.myTool.shortName == myTool.shortName
    }

    override fun createCopy(): LocalInspectionToolWrapper {
        // The cast holds because the constructor always wraps a BwDynamicInspection.
        return BwDynamicInspectionToolWrapper(((tool as BwDynamicInspection).config.copy()))
    }

    override fun getDisplayName(): String {
        return tool.displayName
    }

    override fun isEnabledByDefault(): Boolean {
        return true
    }

    override fun getID(): String {
        return tool.id
    }

    override fun getGroupDisplayName(): String {
        return tool.groupDisplayName
    }

}
