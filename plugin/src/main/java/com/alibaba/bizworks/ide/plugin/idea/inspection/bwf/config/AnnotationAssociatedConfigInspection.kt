/*
 * Inspection that ties the annotation-to-module visitor to its messages and offers no quick fixes.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.bwf.config

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseBwfInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.intellij.codeInspection.util.InspectionMessage
import com.siyeh.ig.BaseInspectionVisitor
import com.siyeh.ig.InspectionGadgetsFix

class AnnotationAssociatedConfigInspection : BaseBwfInspection() {

    @InspectionMessage
    override fun buildErrorString(vararg infos: Any): String {
        // The visitor always passes an InspectionErrorType as the first info, so this cast depends
        // on that order of arguments.
        val type = infos[0] as InspectionErrorType

        return when (type) {
            // Each error type maps to its own bundle message; any other type gives an empty
            // string.
            InspectionErrorType.MODULE_NOT_EXIST -> QuickFixBundle.message("annotation.associated.module.config.exist")
            InspectionErrorType.MODULE_TYPE_ERROR -> QuickFixBundle.message("annotation.associated.module.config.mate")
            else -> ""
        }
    }

    override fun buildVisitor(): BaseInspectionVisitor {
        return AbstractAnnotationAssociatedConfigVisitor()
    }

    /**
     * Both problems are only reported, so no fixes are offered.
     */
    override fun buildFixes(vararg infos: Any): Array<InspectionGadgetsFix> {
        return emptyArray()
    }
}
