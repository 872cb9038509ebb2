/*
 * Contract for objects carrying a string-keyed bag of extra properties. propMap is nullable, so
 * callers must handle having no map at all.
 */
package com.alibaba.bizworks.ide.common.ext

import com.alibaba.bizworks.ads.common.diff.DiffIgnore

@DiffIgnore
interface Extensible {

    fun propMap(): MutableMap<String, Any?>?

    fun hasProp(key: String): Boolean

    fun hasAnyProp(vararg keys: String): Boolean

    fun <T : Any> getProp(key: String): T?

    fun setProp(key: String, prop: Any?): Any?

    fun addProp(prop: Any?)

    fun addProps(vararg props: Any?)

    fun addProps(props: Map<String, Any>?)


    fun removeProp(key: String)

    fun cleanProps()

}
