/*
 * Builds or edits a JavaAnnotation from a type and a map of named attribute expressions. The typed
 * helpers wrap a value into a JavaExpression and all go through attribute, which assigns the map
 * back to the field. build creates a new annotation, while modify seeds a builder from an existing
 * one, runs the block, then writes back only the fields whose references differ.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaExpression
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ide.common.utils.asMutableMap
import com.alibaba.bizworks.ide.common.utils.withDoubleQuotes

class DslJavaAnnotationBuilder : AbsDslJavaModelBuilder<JavaAnnotation>() {
    var type: JavaClassType? = null
    var attributes: Map<String, JavaExpression> = emptyMap()

    fun type(type: JavaClassType): JavaClassType {
        this.type = type
        return type
    }

    fun type(fqn: String): JavaClassType {
        return type(JavaClassType.fromFqn(fqn))
    }

    /**
     * "value" is the attribute name Java allows to be omitted in single-element annotations.
     */
    fun rawValue(value: String?): JavaExpression {
        return rawAttribute("value", value)
    }

    fun strValue(value: String?): JavaExpression {
        return strAttribute("value", value)
    }

    fun boolValue(value: Boolean?): JavaExpression {
        return boolAttribute("value", value)
    }

    fun numValue(value: Number?): JavaExpression {
        return numAttribute("value", value)
    }

    fun attribute(name: String, value: JavaExpression): JavaExpression {
        val map = attributes.asMutableMap()
        // A repeated name overwrites the earlier expression, so the last call wins.
        map.put(name, value)
        this.attributes = map
        return value
    }

    fun rawAttribute(name: String, value: String?): JavaExpression {
        return attribute(name, JavaExpression(value))
    }

    fun strAttribute(name: String, value: String?): JavaExpression {
        // The source text is the value wrapped in double quotes, and the raw value is passed
        // alongside it; a null value gives null for both.
        return attribute(name, JavaExpression(value?.withDoubleQuotes(), value))
    }

    fun boolAttribute(name: String, value: Boolean?): JavaExpression {
        return attribute(name, JavaExpression(value?.toString(), value))
    }

    fun numAttribute(name: String, value: Number?): JavaExpression {
        return attribute(name, JavaExpression(value?.toString(), value))
    }

    override fun mergeToModel(model: JavaAnnotation) {
        // Compares by identity: the builder starts with the model's own references, so only a
        // replaced type or map is written back.
        if (this.type !== model.type) {
            model.type = type
        }
        if (this.attributes !== model.attributes) {
            model.attributes = attributes
        }
    }

    override fun build(): JavaAnnotation {
        return JavaAnnotation(type, attributes)
    }

    companion object {
        fun JavaAnnotation.modify(modify: DslJavaAnnotationBuilder.() -> Unit): JavaAnnotation {
            val builder: DslJavaAnnotationBuilder = fromModel(this)
            builder.modify()
            // Runs the hook after the user block and before the write-back, then returns the same
            // annotation, now changed in place.
            builder.beforeBuildAndMerge()
            builder.mergeToModel(this)
            return this
        }

        private fun fromModel(model: JavaAnnotation): DslJavaAnnotationBuilder {
            val builder = DslJavaAnnotationBuilder()
            builder.type = model.type
            builder.attributes = model.attributes
            return builder
        }
    }


}
