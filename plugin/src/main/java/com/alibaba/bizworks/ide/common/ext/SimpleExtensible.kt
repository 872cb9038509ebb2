/*
 * Default Extensible backed by a lazily created LinkedHashMap, so properties keep insertion order
 * and propMap stays null until the first write. A constructor argument's entries are copied in at
 * creation. addProp picks the key from getSpecialTypeKeyMap, which subclasses override to give
 * fixed keys per exact class, and otherwise uses IdUtils.nextStr.
 */
package com.alibaba.bizworks.ide.common.ext

import com.alibaba.bizworks.ads.common.diff.DiffIgnore
import com.alibaba.bizworks.ide.common.utils.IdUtils
import com.fasterxml.jackson.annotation.JsonIgnore

@DiffIgnore
open class SimpleExtensible(extensible: Extensible? = null) : Extensible {

    @JsonIgnore
    private var theInnerBeanMap: MutableMap<String, Any?>? = null

    init {
        // Entries are copied into a separate map, so later puts or removals on either object do
        // not affect the other.
        extensible?.propMap()?.let { map().putAll(it) }
    }

    private fun map(): MutableMap<String, Any?> {
        // Only writers go through here, so reads, removals and clears never create the map.
        return theInnerBeanMap ?: LinkedHashMap<String, Any?>().also { theInnerBeanMap = it }
    }

    override fun propMap(): MutableMap<String, Any?>? {
        return theInnerBeanMap
    }

    override fun hasProp(key: String): Boolean {
        return propMap()?.containsKey(key) ?: false
    }

    override fun hasAnyProp(vararg keys: String): Boolean {
        return propMap()?.let { map ->
            keys.any { map.containsKey(it) }
        } ?: false
    }

    /**
     * The cast to T is unchecked under erasure, so a value of another type passes here and fails
     * only where the caller uses it as T.
     */
    override fun <T : Any> getProp(key: String): T? {
        return propMap()?.get(key) as? T
    }

    /**
     * A stored null counts as absent and is replaced by compute's result.
     */
    fun <T : Any> computeIfAbsent(key: String, compute: (key: String) -> T): T {
        var prop = getProp<T>(key)
        if (prop == null) {
            prop = compute(key)
            setProp(key, prop)
        }
        return prop
    }

    fun <T : Any> computeIfAbsent(key: String, v: T): T {
        // Java computeIfAbsent also replaces a stored null.
        // Returns the value that is stored under the key, which is v only when it was absent.
        @Suppress("UNCHECKED_CAST")
        return map().computeIfAbsent(key) { v } as T
    }

    override fun setProp(key: String, prop: Any?): Any? {
        return map().put(key, prop)
    }

    override fun addProp(prop: Any?) {
        if (prop == null) {
            return
        }
        // The lookup matches the exact runtime class, so a subclass of a mapped class gets a
        // generated key, and repeated adds of such values never overwrite one another.
        val key = getSpecialTypeKey(prop::class.java) ?: IdUtils.nextStr()
        setProp(key, prop)
    }

    @DiffIgnore
    protected open fun getSpecialTypeKeyMap(): Map<Class<out Any>, String>? {
        return null
    }

    protected open fun getSpecialTypeKey(clazz: Class<out Any>): String? {
        return getSpecialTypeKeyMap()?.get(clazz)
    }

    override fun addProps(vararg props: Any?) {
        props.forEach { addProp(it) }
    }

    override fun addProps(props: Map<String, Any>?) {
        if (props == null) {
            return
        }
        // Entries go in under their given keys, overwriting existing ones and bypassing the
        // special-type keys.
        map().putAll(props)
    }

    override fun removeProp(key: String) {
        propMap()?.let {
            it.remove(key)
        }
    }

    override fun cleanProps() {
        propMap()?.let {
            it.clear()
        }
    }
}
