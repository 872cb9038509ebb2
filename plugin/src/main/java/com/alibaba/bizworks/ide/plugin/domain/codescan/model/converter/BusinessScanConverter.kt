/*
 * Builds a business capability's operation list from the methods of the class resolved for its
 * scan context. Only methods passing methodFilter become operations, each converted with the
 * module's namespace prefix. Each operation, and its API inputs and output, are given the
 * capability as owner. moreSubs then looks for a matching extension class and, if one exists,
 * passes it together with the same context to the project's ScanService.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.ServiceExtScanHelper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject
import com.intellij.psi.PsiClass

class BusinessScanConverter : AbsServiceScanConverter<MdBusinessCapability>(MdBusinessCapability::class) {

    override fun convertMethods(context: ScanContext, meta: MdBusinessCapability) {
        val psiClass = getClass(context)
        convertBusiness(meta, psiClass)
    }

    override fun moreSubs(context: ScanContext, meta: MdBusinessCapability) {
        // When no extension class is found, nothing further is scanned for this capability.
        val pc = ServiceExtScanHelper.tryFindExtClass(context) ?: return
        RuntimeContext.needProject().getService(ScanService::class.java).scanServiceExt(pc, context)
    }

    /**
     * 组装业务能力的操作数据
     */
    private fun convertBusiness(meta: MdBusinessCapability, psiClass: PsiClass) {
        // A missing module gives an empty namespace prefix.
        val namespace = meta.module?.namespacePrefix ?: ""

        val bizOperations = mutableListOf<MdBusinessOperation>()
        psiClass.methods.filter(::methodFilter).forEach { psiMethod ->
            val operation = BusinessConvertUtil.dealWithPsiMethod(psiMethod, namespace)
            bizOperations += operation
        }
        // This replaces any earlier operations rather than merging with them.
        meta.operations = bizOperations

        // owner
        meta.operations?.forEach { op ->
            op.owner = meta
            // Inputs and output are owned by the capability itself, not by the operation.
            op.apiOperation?.inputs?.forEach { i -> i.owner = meta }
            op.apiOperation?.output?.also { i -> i.owner = meta }
        }
    }

}
