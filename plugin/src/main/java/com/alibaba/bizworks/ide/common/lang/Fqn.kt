/*
 * Parses a qualified-name string shaped like package.Class#member(params)#param into its parts and
 * classifies it as a package, class, field, method or parameter. The private constructor makes
 * createByFqnStr the only way to build one. It trims the input, splits it on "#", picks the kind
 * from the number of pieces, and fills the privately set fields, parsing each method parameter
 * into its own Fqn by calling itself. The lazy qualified names are built from those fields when
 * first read, which works because the factory sets every field before returning.
 */
package com.alibaba.bizworks.ide.common.lang

import com.alibaba.bizworks.ide.common.utils.append
import com.alibaba.bizworks.ide.common.utils.appendWithSeparator
import com.alibaba.bizworks.ide.common.utils.blankToNull
import java.util.Locale

class Fqn
private constructor(
    val fqnStr: String,
) {
    // Set only by the factory. For PACKAGE it is the whole first piece; otherwise it is the text
    // before the last dot, or null when there is no dot.
    var packageName: String? = null
        private set

    // The text after the last dot of the first piece, set for every kind except PACKAGE, so a
    // field or method keeps its owning class.
    var className: String? = null
        private set

    var fieldName: String? = null
        private set

    var methodName: String? = null
        private set

    // Rebuilt from the parsed parts, so spacing can differ from fqnStr.
    val methodSignature: String? by lazy {

        if (methodName != null) {
            methodName.append(
                METHOD_TAG,
                paramFqnList
                    ?.asSequence()
                    ?.joinToString(
                        separator = PARAM_SEPARATOR,
                        transform = { it.toString() },
                    ),
                METHOD_TAG_END
            )
        } else {
            null
        }
    }

    // Empty rather than null for "m()": the single empty piece is removed by dropWhile. It stays
    // null for packages, classes and fields.
    var paramFqnList: List<Fqn>? = null
        private set

    // Set only for PARAM, from the third piece.
    var paramName: String? = null
        private set

    var fqnType: FqnType? = null
        private set

    // Rejoins package and class with a dot, so "com.x.Foo#bar" gives "com.x.Foo".
    val classQname: String? by lazy {

        if (className != null) {
            packageName.appendWithSeparator(TYPE_SEPARATOR, className)
        } else {
            null
        }
    }

    val fieldQname: String? by lazy {
        if (fieldName != null) {
            classQname.append(MEMBER_SEPARATOR, fieldName);
        } else {
            null
        }
    }

    val methodQname: String? by lazy {
        if (methodName != null) {
            // Uses the rebuilt signature, so "a.B#m(x, y)" yields "a.B#m(x,y)".
            classQname.append(MEMBER_SEPARATOR, methodSignature);
        } else {
            null
        }
    }


    val lastName: String?
        get() {
            // For PARAM this returns the parameter name, even though methodName is also set.
            return when {
                isPackage() -> packageName
                isClass() -> className
                isMethod() -> methodName
                isField() -> fieldName
                isParam() -> paramName
                else -> null
            }
        }

    fun isPackage(): Boolean {
        return FqnType.PACKAGE == this.fqnType
    }

    fun isClass(): Boolean {
        return FqnType.CLASS == this.fqnType
    }

    fun isMethod(): Boolean {
        return FqnType.METHOD == this.fqnType
    }

    fun isField(): Boolean {
        return FqnType.FIELD == this.fqnType
    }

    fun isParam(): Boolean {
        return FqnType.PARAM == this.fqnType
    }

    override fun toString(): String {
        return fqnStr
    }

    companion object {

        const val MEMBER_SEPARATOR = "#"

        const val TYPE_SEPARATOR = "."

        const val PARAM_SEPARATOR = ","

        const val METHOD_TAG = "("
        const val METHOD_TAG_END = ")"

        private const val MEM_PARAM_LENGTH = 3
        private const val MEM_NORMAL_LENGTH = 2

        @JvmStatic
        fun createByFqnStr(qualifiedName: String): Fqn {
            val qnStr = qualifiedName.trim()
            val fqn = Fqn(qnStr)

            // Splits on "#", drops trailing empty pieces and keeps at most three, so "a.B#m(x)#p"
            // gives three pieces and "a.B#" gives one. A blank input leaves no pieces, so the next
            // line throws.
            val withMember = qnStr.split(MEMBER_SEPARATOR)
                .dropLastWhile { it.isEmpty() }
                .take(MEM_PARAM_LENGTH)

            val pkgClassFqn = withMember[0]

            val fqnType = when {
                // The third piece is the parameter name. The second piece is still parsed as a
                // method signature below, because the size is greater than one.
                withMember.size == MEM_PARAM_LENGTH -> FqnType.PARAM.also { fqn.paramName = withMember[2] }
                // Any "(" in the member piece marks a method, so "a.B#count" is a FIELD and
                // "a.B#run()" is a METHOD.
                withMember.size == MEM_NORMAL_LENGTH -> withMember[1].let {
                    when {
                        it.contains("(") -> FqnType.METHOD
                        else -> FqnType.FIELD
                    }
                }
                // With no member part, any uppercase letter makes it a class: "com.x.Foo" is
                // CLASS, "com.x" is PACKAGE.
                pkgClassFqn != pkgClassFqn.lowercase(Locale.getDefault()) -> FqnType.CLASS
                else -> FqnType.PACKAGE
            }.also {
                fqn.fqnType = it
            }

            // 字段
            if (FqnType.FIELD == fqnType) {
                fqn.fieldName = withMember[1].blankToNull()
            }

            // 方法
            else if (withMember.size > 1) {
                // Reached for both METHOD and PARAM, so a parameter Fqn also carries its method
                // name and parameter list.
                handlerMethodSignature(fqn, withMember[1])
            }

            // 包名、Class名
            if (FqnType.PACKAGE == fqnType) {
                // A PACKAGE keeps the whole first piece and gets no class name.
                fqn.packageName = pkgClassFqn
            }

            // Class名
            else {
                // Splits at the last dot, so "com.x.Foo" gives "com.x" and "Foo". With no dot, the
                // package is null.
                fqn.packageName = pkgClassFqn.substringBeforeLast(".", "").blankToNull()
                fqn.className = pkgClassFqn.substringAfterLast(".").blankToNull()
            }

            return fqn
        }

        /**
         * Reads the parameters from the text between the last "(" and the final character, splits
         * them on commas and parses each one with createByFqnStr. For "run(java.lang.String, int)"
         * this gives "java.lang.String" as a CLASS and "int", which has no uppercase letter, as a
         * PACKAGE.
         */
        private fun handlerMethodSignature(fqn: Fqn, methodSignature: String) {
            // 方法Name
            val methodNameEndIndex = methodSignature.lastIndexOf(METHOD_TAG)
            // The name is everything before the last "(", trimmed, so "run (int)" gives "run".
            methodSignature.substring(0, methodNameEndIndex)
                .trim()
                .let { it.blankToNull() }
                .let { fqn.methodName = it }

            // 方法参数
            methodSignature.length.dec()
                .let { paramEndIndex ->
                    methodNameEndIndex.inc()
                        .let { paramStartIndex ->
                            methodSignature.substring(paramStartIndex, paramEndIndex)
                        }
                }
                .trim()
                .split(PARAM_SEPARATOR)
                .asSequence()
                .dropWhile { it.isEmpty() }
                .map { createByFqnStr(it) }
                .toList()
                .let { fqn.paramFqnList = it }
        }

    }

}
