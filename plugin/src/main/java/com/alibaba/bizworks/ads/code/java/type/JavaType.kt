/*
 * Models a Java type for code generation, shared by primitive and class types. The companion
 * builds each constant lazily: the primitives, their java.lang box classes, String and the
 * java.util collection interfaces. Text rendering goes through canonicalText, and null is passed
 * to defaultEmpty. isBoxedPrimitive and emptyValueLiteral work by comparing this against those
 * constants, so their results depend on how the subtypes define equality.
 */
package com.alibaba.bizworks.ads.code.java.type

import com.alibaba.bizworks.ads.code.java.AbsJavaElement
import com.alibaba.bizworks.ads.code.java.consts.JavaTypeKind
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotationOwner
import com.alibaba.bizworks.ide.common.utils.defaultEmpty

/**
 * T is bound to the concrete subclass and passed on to AbsJavaElement; kind is fixed once, at
 * construction.
 */
abstract class JavaType<T : com.alibaba.bizworks.ads.code.java.type.JavaType<T>>(val kind: JavaTypeKind) : AbsJavaElement<T>(), JavaAnnotationOwner {

    companion object {

        const val EMPTY_BOOLEAN_LITERAL = "false"

        const val EMPTY_NUMBER_LITERAL = "0"

        /**
         * The escaped quotes produce the two-character text "", so the generated source gets an
         * empty String literal.
         */
        const val EMPTY_STR_LITERAL = "\"\""

        const val EMPTY_CHAR_LITERAL = "'\\u0000'"

        const val NULL_STR_LITERAL = "null"

        const val DEFAULT_PACKAGE = "java.lang"

        /**
         * Each lazy constant is created on first access and then shared, so equality checks
         * against it always compare to the same instance.
         */
        val VOID: JavaPrimitiveType by lazy {
            JavaPrimitiveType("void")
        }

        val BOOLEAN: JavaPrimitiveType by lazy {
            JavaPrimitiveType("boolean")
        }

        val BYTE: JavaPrimitiveType by lazy {
            JavaPrimitiveType("byte")
        }

        val SHORT: JavaPrimitiveType by lazy {
            JavaPrimitiveType("short")
        }

        val INT: JavaPrimitiveType by lazy {
            JavaPrimitiveType("int")
        }

        val LONG: JavaPrimitiveType by lazy {
            JavaPrimitiveType("long")
        }

        val CHAR: JavaPrimitiveType by lazy {
            JavaPrimitiveType("char")
        }

        val FLOAT: JavaPrimitiveType by lazy {
            JavaPrimitiveType("float")
        }

        val DOUBLE: JavaPrimitiveType by lazy {
            JavaPrimitiveType("double")
        }


        /**
         * The order matches allBoxedPrimitiveTypes, so the two lists line up index by index (VOID
         * with BOXED_VOID, INT with BOXED_INT).
         */
        val allPrimitiveTypes: List<JavaPrimitiveType> by lazy {
            listOf(
                VOID,
                BOOLEAN,
                BYTE, SHORT, INT, LONG,
                CHAR,
                FLOAT, DOUBLE
            )
        }


        val OBJECT: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Object")
        }

        val BOXED_VOID: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Void")
        }

        val BOXED_BOOLEAN: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Boolean")
        }

        val BOXED_BYTE: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Byte")
        }

        val BOXED_SHORT: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Short")
        }

        val BOXED_INT: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Integer")
        }

        val BOXED_LONG: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Long")
        }

        val BOXED_CHAR: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Character")
        }

        val BOXED_FLOAT: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Float")
        }

        val BOXED_DOUBLE: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "Double")
        }

        val STRING: JavaClassType by lazy {
            JavaClassType.from(DEFAULT_PACKAGE, "String")
        }

        val LIST: JavaClassType by lazy {
            JavaClassType.fromFqn("java.util.List")
        }

        val SET: JavaClassType by lazy {
            JavaClassType.fromFqn("java.util.Set")
        }

        val MAP: JavaClassType by lazy {
            JavaClassType.fromFqn("java.util.Map")
        }

        val allBoxedPrimitiveTypes: List<JavaClassType> by lazy {
            listOf(
                BOXED_VOID,
                BOXED_BOOLEAN,
                BOXED_BYTE, BOXED_SHORT, BOXED_INT, BOXED_LONG,
                BOXED_CHAR,
                BOXED_FLOAT, BOXED_DOUBLE
            )
        }

        fun fromCanonical(canonicalText: String?): JavaType<*>? {
            return null
        }

    }

    /**
     * This is the single source for both toString and plainString.
     */
    abstract val canonicalText: String?

    override fun toString(): String {
        return canonicalText.defaultEmpty()
    }

    /**
     * Starts empty and can be replaced as a whole list by callers.
     */
    override var annotations: List<JavaAnnotation> = emptyList()

    override fun plainString(): String {
        return canonicalText.defaultEmpty()
    }

    val isPrimitive: Boolean
        get() = this is JavaPrimitiveType

    /**
     * The package and enclosing-class checks run before the list lookup, which uses equals. For
     * example, java.lang.Integer gives true, while java.lang.String passes the first checks but
     * gives false because it is not in the list.
     */
    val isBoxedPrimitive: Boolean
        get() = this is JavaClassType
                && (this.packageName == DEFAULT_PACKAGE && this.enclosingClassName.isNullOrBlank()
                && allBoxedPrimitiveTypes.contains(this))


    /**
     * This returns Java source text for a type's neutral value. For example, INT and BOXED_INT
     * both give "0", STRING gives "", and LIST or any other class falls to "null".
     */
    fun emptyValueLiteral(): String {
        return when (this) {
            BOOLEAN, BOXED_BOOLEAN -> EMPTY_BOOLEAN_LITERAL
            CHAR, BOXED_CHAR -> EMPTY_CHAR_LITERAL
            STRING -> EMPTY_STR_LITERAL
            // The single "0" works for long, float and double through widening, and for byte and
            // short through constant narrowing.
            BYTE, SHORT, INT, LONG, FLOAT, DOUBLE -> EMPTY_NUMBER_LITERAL
            BOXED_BYTE, BOXED_SHORT, BOXED_INT, BOXED_LONG, BOXED_FLOAT, BOXED_DOUBLE -> EMPTY_NUMBER_LITERAL
            else -> NULL_STR_LITERAL
        }
    }

}
