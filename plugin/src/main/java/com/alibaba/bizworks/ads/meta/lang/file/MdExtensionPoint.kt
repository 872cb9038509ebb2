/*
 * Extension point holding a single operation. The methods property shows it as a one-element list,
 * or null when there is no operation.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.applyOwner
import com.fasterxml.jackson.annotation.JsonIgnore
import org.javers.core.metamodel.annotation.DiffIgnore

/**
 *
 * 扩展点
 *
 */
class MdExtensionPoint : MdFile() {

    var operation: MdMethod? = null
        set(value) {
            field = applyOwner(value, this) as MdMethod?
        }

    @get:JsonIgnore
    @get:DiffIgnore
    override var methods: List<MdMethod>?
        get() = operation?.run {
            listOf(this)
        }
        set(value) {
            operation = value.run {
                // A null or empty list clears the operation. Otherwise only the first method is
                // kept and any others are dropped.
                return@run if (isNullOrEmpty()){
                     null
                }else{
                    value!!.first().apply {
                        // Owner is set here, and the operation setter also passes the method
                        // through applyOwner.
                        this.owner = this@MdExtensionPoint
                    }
                }
            }
        }
}
