/*
 * Application service whose operations double as the generic methods of MdFile. Reading methods
 * returns the operations list. Writing methods turns each entry into an MdOperation owned by this
 * service, and the result is stored through the operations setter, which also runs applyOwner.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.element.applyOwner
import com.fasterxml.jackson.annotation.JsonIgnore
import org.javers.core.metamodel.annotation.DiffIgnore
import org.javers.core.metamodel.annotation.DiffIgnoreProperties

@DiffIgnoreProperties("getCodeInformation")
class MdApplicationService : MdFile() {

    @get:DiffIgnore
    var operations: List<MdOperation>? = null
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
        // A null or empty input stores null, so methods then reads back null rather than an empty
        // list.
        this.operations = if (methods.isNullOrEmpty()) null else
            methods.map {
                if (it is MdOperation) {
                    it.owner = this
                    it
                } else
                    MdOperation().apply {
                        name = it.name
                        displayName = it.displayName
                        description = it.description
                        inherited = it.inherited
                        inputs = it.inputs
                        output = it.output
                        uuid = it.uuid
                        codeName = it.codeName
                        owner = this@MdApplicationService
                    }
            }
    }

    @JsonIgnore
    fun getOperationMap(): Map<String?, MdOperation>? {
        // When names are duplicated, the last operation wins.
        return operations?.associateBy { it.name }
    }
}
