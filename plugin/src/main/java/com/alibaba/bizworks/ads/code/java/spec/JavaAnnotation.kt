/*
 * Models a Java annotation as a class type plus named attribute expressions and renders it as
 * source text. Both parts are read and written through delegated properties and are passed to own
 * when the object is built. Copying starts from the data-class copy and then hands the copy's
 * properties to copyProp and copyMapProp. Rendering picks marker, single-value or named-pair form
 * from the attribute map.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.JavaEleMapProp
import com.alibaba.bizworks.ads.code.java.JavaEleProp
import com.alibaba.bizworks.ads.code.java.JavaFqnByType
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ide.common.utils.withDoubleQuotes

data class JavaAnnotation(
    private var _type: JavaClassType? = null,
    private var _attributes: Map<String, JavaExpression> = mapOf(),
) : JavaMember<JavaAnnotation>(), JavaFqnByType {

    /**
     * Runs before any property access, so the constructor's type and attribute expressions are
     * owned from the start.
     */
    init {
        own(_type)
        own(_attributes.values)
    }

    override var type by JavaEleProp(::_type)
    var attributes by JavaEleMapProp(::_attributes)

    constructor(fqn: String) : this(JavaClassType.fromFqn(fqn))

    fun isMarker(): Boolean {
        return attributes.isEmpty()
    }

    fun isSingleValue(): Boolean {
        return attributes.size == 1 && attributes.containsKey(VALUE_KEY)
    }

    /**
     * The three checks are exclusive: {} is a marker, {value} is single-value, and {name} or
     * {value, name} is normal.
     */
    fun isNormal(): Boolean {
        return attributes.size > 1 || (attributes.size == 1 && !attributes.containsKey(VALUE_KEY))
    }

    fun findAttribute(name: String): JavaExpression? {
        return attributes.get(name)
    }

    fun findAttributeValue(name: String): Any? {
        return attributes.get(name)?.value
    }

    /**
     * A null value gives a null source text as well as a null value.
     */
    fun addStringValueAttr(name: String, value: String?) {
        // Adding with += replaces any existing entry under the same name.
        this.attributes += (name to JavaExpression(value?.withDoubleQuotes(), value))
    }

    fun addBooleanValueAttr(name: String, value: Boolean?) {
        this.attributes += (name to JavaExpression(value?.toString(), value))
    }


    fun addAttribute(name: String, text: String?) {
        this.attributes += (name to JavaExpression(text))
    }

    fun addAttribute(name: String, value: JavaExpression) {
        // Stores the result of copyElement instead of the passed instance.
        this.attributes += (name to value.copyElement())
    }

    override fun doCopyElement(): JavaAnnotation {
        // copy() alone shares type and attributes with this instance.
        val copied = copy()
        copyProp(copied, copied::type)
        copyMapProp(copied, copied::attributes)
        return copied
    }

    override fun plainString(): String {
        val markerString = "@" + type?.plainString()
        if (isMarker()) {
            return markerString
        }
        // For example, {value: 1} renders as "@T(1)", while {a: 1, b: 2} renders as "@T(a = 1, b =
        // 2)" in map iteration order.
        if (isSingleValue()) {
            val expression = attributes.get(VALUE_KEY)
            return """
                ${markerString}(${expression?.plainString()})
            """.trimIndent()
        }

        val entriesPlainString = attributes.entries.joinToString(", ") {
            "${it.key} = ${it.value.plainString()}"
        }
        return """
        $markerString($entriesPlainString)
        """.trimIndent()
    }

    companion object {
        /**
         * Java lets this attribute name be omitted when it is the only one.
         */
        const val VALUE_KEY = "value"
    }

}
