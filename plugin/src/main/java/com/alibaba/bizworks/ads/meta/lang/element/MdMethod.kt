/*
 * Base for operations: setting inputs or output passes them through applyOwner, which makes this
 * method their parent element.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import com.fasterxml.jackson.annotation.JsonIgnore

import org.javers.core.metamodel.annotation.DiffIgnore

open class MdMethod : MdElement() {

    var inherited : Boolean? = null

    @get:DiffIgnore
    var inputs: List<MdInput>? = null
        set(value) {
            field = applyOwner(value, this)
        }

    open var output: MdOutput? = null
        set(value) {
            field = applyOwner(value, this)
        }

    @JsonIgnore
    fun getInputMap(): Map<String?, MdInput>? {
        // Keys inputs by name; when names repeat, the last input wins.
        return inputs?.associateBy { it.name }
    }
}
