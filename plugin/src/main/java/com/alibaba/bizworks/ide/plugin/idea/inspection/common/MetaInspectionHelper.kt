/*
 * Builds the method list of a business capability by copying inputs and output onto each operation
 * from what it refers to. Service operations look up an application service in the project's
 * metadata cache, while API operations copy from their own apiOperation block. The operations are
 * changed in place and then returned, not copied.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject

object MetaInspectionHelper {

    fun bizCapGetMethods(metadata: MdBusinessCapability): MutableList<MdMethod> {
        val mdMethods: MutableList<MdMethod> = mutableListOf()
        // A capability with null operations gives an empty list, and operation types other than
        // the two below are skipped.
        val operations = metadata.operations ?: return mdMethods
        for (operation in operations) {
            if (operation.operationType == "ServiceOperation") {
                // An operation is left out if its reference lacks a namespace or name, or if its
                // service is not found.
                val namespace: String = operation.serviceOperation?.serviceRef?.namespace ?: continue
                val name = operation.serviceOperation?.serviceRef?.name ?: continue

                val appService = getMdApplicationService(namespace, name)
                appService?.methods?.forEach {
                    if (it.name == operation.serviceOperation?.bindingOperation) {
                        operation.inputs = it.inputs
                        operation.output = it.output
                        mdMethods.add(operation)
                    }
                }
            } else if (operation.operationType == "ApiOperation") {
                val newMdMethod = operation as MdMethod
                newMdMethod.inputs = operation.apiOperation?.inputs
                newMdMethod.output = operation.apiOperation?.output
                mdMethods.add(newMdMethod)
            }
        }

        return mdMethods
    }

    private fun getMdApplicationService(namespace: String, name: String): MdApplicationService? {
        // The cache key is the namespace in braces followed by the name, so namespace a.b and name
        // Svc give {a.b}Svc.
        return RuntimeContext.needProject().getService(MetadataCachesService::class.java).findByQname(
            "{${namespace}}${name}",
            MdApplicationService::class.java
        )
    }
}
