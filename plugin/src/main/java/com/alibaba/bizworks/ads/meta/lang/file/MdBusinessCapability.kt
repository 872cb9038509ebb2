/*
 * Business capability whose business operations serve as the generic methods of MdFile. Writing
 * methods keeps existing MdBusinessOperation entries, with their owner reset to this capability.
 * Any other method is wrapped in a new business operation whose inputs and output move into an
 * MdApiOperation. The list then goes through the operations setter and applyOwner.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.element.MdApiOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.applyOwner
import com.fasterxml.jackson.annotation.JsonIgnore
import org.javers.core.metamodel.annotation.DiffIgnore
import org.javers.core.metamodel.annotation.DiffIgnoreProperties

@DiffIgnoreProperties("getCodeInformation")
class MdBusinessCapability : MdFile() {
    @get:DiffIgnore
    var operations: List<MdBusinessOperation>? = null
        set(value) {
            field = applyOwner(value, this)
        }

    @get:DiffIgnore
    @get:JsonIgnore
    override var methods: List<MdMethod>?
        get() {
        return operations
    }

        set(methods) {
        // A null or empty input stores null rather than an empty list.
        this.operations = if (methods.isNullOrEmpty()) null else
            methods.map {
                if (it is MdBusinessOperation) {
                    it.owner = this
                    it
                } else {
                    // Inputs and output sit on the nested API operation, not on the business
                    // operation itself.
                    val apiOperation = MdApiOperation().apply {
                        this.inputs = it.inputs
                        this.output = it.output
                    }
                    // inherited and codeName are not carried over. operationType is set to
                    // "ApiOperation", and dependencies and serviceOperation are left null to match
                    // the API-operation form.
                    MdBusinessOperation().apply {
                        name = it.name
                        displayName = it.displayName
                        description = it.description
                        uuid = it.uuid
                        dependencies = null
                        operationType = "ApiOperation"
                        this.apiOperation = apiOperation
                        serviceOperation = null
                        owner = this@MdBusinessCapability
                    }
                }
            }
    }

    @JsonIgnore
    fun getOperationMap(): Map<String?, MdBusinessOperation>? {
        // When names are duplicated, the last operation wins; a null name is a valid key.
        return operations?.associateBy { it.name }
    }
}
