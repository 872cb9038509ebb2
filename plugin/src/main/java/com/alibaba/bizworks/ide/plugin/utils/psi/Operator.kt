/*
 * Evaluates Java binary operators on already computed operand values, such as those of constant
 * expressions. getOperator maps an IntelliJ Java token type to one of the enum constants, and
 * apply then passes both operands through the converter and calls that constant's method for the
 * resulting type. Each constant implements all six typed methods. Where an operator has no meaning
 * for a type, the method returns the first operand unchanged, so evaluation goes on instead of
 * failing. Equality and ordering constants return Boolean, while arithmetic, bitwise and
 * assignment constants keep the operand type.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.intellij.psi.JavaTokenType
import com.intellij.psi.tree.IElementType
import org.apache.commons.lang.StringUtils

/**
 * Each constant overrides all six typed methods, and each override may narrow the Any? return type
 * declared by the abstract methods, to String, Boolean or a number. Callers that go through apply
 * therefore get back an Any? and must check what came out.
 */
enum class Operator {
    /**
     * Non-short-circuit AND: bitwise on Int and Long, logical on Boolean. For example, 6 and 3
     * gives 2, since 110 and 011 is 010.
     */
    AND {
        override fun applyString(first: String?, second: String?): String? {
            // String, Float and Double have no bitwise AND, so the left operand passes through as
            // the result. The same fallback appears wherever a constant returns first unchanged.
            return first
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            // Both operands are already evaluated by this point, so this gives the same result as
            // ANDAND; the two constants differ only in which types they handle.
            return first.and(second)
        }

        override fun applyInt(first: Int, second: Int): Int {
            return first.and(second)
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first.and(second)
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first
        }
    },
    /**
     * Logical AND applies only to Boolean; every other type returns the left operand.
     */
    ANDAND {
        override fun applyString(first: String?, second: String?): String? {
            return first
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            // Short-circuiting has no effect here, because second has already been computed by the
            // caller.
            return first && second
        }

        override fun applyInt(first: Int, second: Int): Int {
            return first
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first
        }
    },
    /**
     * Non-short-circuit OR: bitwise on Int and Long, logical on Boolean.
     */
    OR {
        override fun applyString(first: String?, second: String?): String? {
            return first
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first.or(second)
        }

        override fun applyInt(first: Int, second: Int): Int {
            // Sets every bit that is set in either operand. For example, 6 or 3 gives 7.
            return first.or(second)
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first.or(second)
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first
        }
    },
    /**
     * Exclusive OR on Boolean, Int and Long. For example, 6 xor 3 gives 5, and true xor true gives
     * false.
     */
    XOR {
        override fun applyString(first: String?, second: String?): String? {
            return first
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first.xor(second)
        }

        override fun applyInt(first: Int, second: Int): Int {
            return first.xor(second)
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first.xor(second)
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first
        }
    },
    /**
     * Logical OR applies only to Boolean; numbers and strings return the left operand.
     */
    OROR {
        override fun applyString(first: String?, second: String?): String? {
            return first
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first || second
        }

        override fun applyInt(first: Int, second: Int): Int {
            return first
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first
        }
    },
    /**
     * Models the value of a plain assignment expression, which in Java is the assigned right-hand
     * value. Every type therefore returns second.
     */
    EQ {
        override fun applyString(first: String?, second: String?): String? {
            return second
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return second
        }

        override fun applyInt(first: Int, second: Int): Int {
            return second
        }

        override fun applyLong(first: Long, second: Long): Long {
            return second
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return second
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return second
        }
    },
    /**
     * Equality test that always yields Boolean, whatever the operand type.
     */
    EQEQ {
        override fun applyString(first: String?, second: String?): Boolean {
            // Kotlin's == calls equals, so strings are compared by content. Two nulls count as
            // equal, and a null never equals a non-null string.
            return first == second
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first == second
        }

        override fun applyInt(first: Int, second: Int): Boolean {
            return first == second
        }

        override fun applyLong(first: Long, second: Long): Boolean {
            return first == second
        }

        override fun applyFloat(first: Float, second: Float): Boolean {
            // Because the operands are typed Float, == follows IEEE 754 here: NaN == NaN is false,
            // and 0.0f == -0.0f is true.
            return first == second
        }

        override fun applyDouble(first: Double, second: Double): Boolean {
            return first == second
        }
    },
    /**
     * Inequality test, the exact negation of EQEQ for every type, NaN included: NaN != NaN is
     * true.
     */
    NE {
        override fun applyString(first: String?, second: String?): Boolean {
            return first != second
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first != second
        }

        override fun applyInt(first: Int, second: Int): Boolean {
            return first != second
        }

        override fun applyLong(first: Long, second: Long): Boolean {
            return first != second
        }

        override fun applyFloat(first: Float, second: Float): Boolean {
            return first != second
        }

        override fun applyDouble(first: Double, second: Double): Boolean {
            return first != second
        }
    },
    /**
     * Less-than comparison. On strings it returns null when either side is null, which is why its
     * string result is typed Any? rather than Boolean.
     */
    LT {
        override fun applyString(first: String?, second: String?): Any? {
            // Stays null unless both strings are present, so null < "a" yields null rather than
            // false.
            var b: Boolean? = null
            if (first != null && second != null) {
                // compareTo orders strings by UTF-16 code units. For example, "apple" < "banana"
                // is true, and "Z" < "a" is also true, because uppercase letters come first.
                b = first.compareTo(second) < 0
            }
            return b
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            // Boolean.compareTo places false before true, so only LT(false, true) yields true.
            return first.compareTo(second) < 0
        }

        override fun applyInt(first: Int, second: Int): Boolean {
            return first < second
        }

        override fun applyLong(first: Long, second: Long): Boolean {
            return first < second
        }

        override fun applyFloat(first: Float, second: Float): Boolean {
            return first < second
        }

        override fun applyDouble(first: Double, second: Double): Boolean {
            return first < second
        }
    },
    /**
     * Less-or-equal comparison with the same null-to-null rule for strings as LT.
     */
    LE {
        override fun applyString(first: String?, second: String?): Any? {
            var b: Boolean? = null
            if (first != null && second != null) {
                b = first.compareTo(second) <= 0
            }
            return b
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            // Yields false only for LE(true, false); every other pair satisfies false <= true
            // ordering.
            return first.compareTo(second) <= 0
        }

        override fun applyInt(first: Int, second: Int): Boolean {
            return first <= second
        }

        override fun applyLong(first: Long, second: Long): Boolean {
            return first <= second
        }

        override fun applyFloat(first: Float, second: Float): Boolean {
            return first <= second
        }

        override fun applyDouble(first: Double, second: Double): Boolean {
            return first <= second
        }
    },
    /**
     * Greater-than comparison. Null strings give null, and Boolean follows the false-before-true
     * order, so only GT(true, false) is true.
     */
    GT {
        override fun applyString(first: String?, second: String?): Any? {
            var b: Boolean? = null
            if (first != null && second != null) {
                b = first.compareTo(second) > 0
            }
            return b
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first.compareTo(second) > 0
        }

        override fun applyInt(first: Int, second: Int): Boolean {
            return first > second
        }

        override fun applyLong(first: Long, second: Long): Boolean {
            return first > second
        }

        override fun applyFloat(first: Float, second: Float): Boolean {
            return first > second
        }

        override fun applyDouble(first: Double, second: Double): Boolean {
            return first > second
        }
    },
    /**
     * Greater-or-equal comparison. For example, GE("b", "a") is true, GE(false, true) is false,
     * and either string being null gives null.
     */
    GE {
        override fun applyString(first: String?, second: String?): Any? {
            var b: Boolean? = null
            if (first != null && second != null) {
                b = first.compareTo(second) >= 0
            }
            return b
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first.compareTo(second) >= 0
        }

        override fun applyInt(first: Int, second: Int): Boolean {
            return first >= second
        }

        override fun applyLong(first: Long, second: Long): Boolean {
            return first >= second
        }

        override fun applyFloat(first: Float, second: Float): Boolean {
            return first >= second
        }

        override fun applyDouble(first: Double, second: Double): Boolean {
            return first >= second
        }
    },
    /**
     * Addition for numbers and concatenation for strings; Boolean has no plus and returns the left
     * operand.
     */
    PLUS {
        override fun applyString(first: String?, second: String?): String {
            // Kotlin's String?.plus writes a null operand as the text "null". For example, null +
            // "x" gives "nullx", and "a" + null gives "anull"; the result is never null.
            return first + second
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first
        }

        override fun applyInt(first: Int, second: Int): Int {
            // Int and Long addition wraps on overflow without raising an error. For example,
            // Int.MAX_VALUE + 1 gives Int.MIN_VALUE.
            return first + second
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first + second
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first + second
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first + second
        }
    },
    /**
     * Subtraction for numbers; on strings it deletes text instead of computing a difference.
     */
    MINUS {
        override fun applyString(first: String?, second: String?): String? {
            // StringUtils.remove deletes every occurrence of second from first. For example,
            // "banana" minus "an" gives "ba". If first is null or empty, or second is null or
            // empty, first comes back unchanged.
            return StringUtils.remove(first, second)
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first
        }

        override fun applyInt(first: Int, second: Int): Int {
            return first - second
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first - second
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first - second
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first - second
        }
    },
    /**
     * Multiplication for numbers; on strings it repeats the left text the number of times given by
     * the right one.
     */
    ASTERISK {
        override fun applyString(first: String?, second: String?): String? {
            // second is parsed as an Int, so "ab" * "3" gives "ababab". A null second counts as 0
            // and gives "", a null first gives null, text that is not a number throws
            // NumberFormatException, and a negative count makes repeat throw
            // IllegalArgumentException.
            return first?.repeat(second?.toInt() ?: 0)
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first
        }

        override fun applyInt(first: Int, second: Int): Int {
            return first * second
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first * second
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first * second
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first * second
        }
    },
    /**
     * Division for numbers only; strings and Booleans return the left operand.
     */
    DIV {
        override fun applyString(first: String?, second: String?): String? {
            return first
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first
        }

        override fun applyInt(first: Int, second: Int): Int {
            // Integer division truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3. A zero
            // divisor throws ArithmeticException in the Int and Long versions.
            return first / second
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first / second
        }

        override fun applyFloat(first: Float, second: Float): Float {
            // Floating division by zero does not throw: 1f / 0f gives Infinity, and 0f / 0f gives
            // NaN.
            return first / second
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first / second
        }
    },
    /**
     * Remainder for numbers only; strings and Booleans return the left operand.
     */
    PERC {
        override fun applyString(first: String?, second: String?): String? {
            return first
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first
        }

        override fun applyInt(first: Int, second: Int): Int {
            // The sign follows the dividend, so -7 % 3 gives -1 and 7 % -3 gives 1. An Int or Long
            // zero divisor throws ArithmeticException.
            return first % second
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first % second
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first % second
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first % second
        }
    },
    /**
     * Left shift, defined only for Int and Long; every other type returns the left operand.
     */
    LTLT {
        override fun applyString(first: String?, second: String?): String? {
            return first
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first
        }

        override fun applyInt(first: Int, second: Int): Int {
            // Only the low five bits of the shift count are used for Int. For example, 1 shl 3
            // gives 8, while 1 shl 33 gives 2, the same as shl 1.
            return first shl second
        }

        override fun applyLong(first: Long, second: Long): Long {
            // The Long count is narrowed to Int because shl takes an Int, and only its low six
            // bits are used, so a count of 65 shifts by 1.
            return first shl second.toInt()
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first
        }
    },
    /**
     * Signed right shift, defined only for Int and Long; every other type returns the left
     * operand.
     */
    GTGT {
        override fun applyString(first: String?, second: String?): String? {
            return first
        }

        override fun applyBool(first: Boolean, second: Boolean): Boolean {
            return first
        }

        override fun applyInt(first: Int, second: Int): Int {
            // Arithmetic shift that copies the sign bit into the vacated bits. For example, -8 shr
            // 1 gives -4 and 8 shr 1 gives 4; the count is masked as in LTLT.
            return first shr second
        }

        override fun applyLong(first: Long, second: Long): Long {
            return first shr second.toInt()
        }

        override fun applyFloat(first: Float, second: Float): Float {
            return first
        }

        override fun applyDouble(first: Double, second: Double): Double {
            return first
        }
    };

    /**
     * Typed entry points that each constant overrides. They are called by apply after conversion,
     * so each receives operands of a single matching type.
     */
    abstract fun applyString(first: String?, second: String?): Any?

    abstract fun applyBool(first: Boolean, second: Boolean): Any?

    abstract fun applyInt(first: Int, second: Int): Any?

    abstract fun applyLong(first: Long, second: Long): Any?

    abstract fun applyFloat(first: Float, second: Float): Any?

    abstract fun applyDouble(first: Double, second: Double): Any?

    // Converts both operands to a common type, then dispatches on that type.
    // A null or string first operand goes the string way; a missing second operand yields the first unchanged.
    fun apply(first: Any?, second: Any?): Any? {
        // The converter is chosen from both operands together, and the same one is then applied to
        // each side. This is what allows the typed branches below to cast theSecond to the type of
        // theFirst.
        val converter = OperandTypeConverter.getHighPriorityConverter(first, second)
        val theFirst = converter.asType(first)
        val theSecond = converter.asType(second)

        // The String? pattern also matches null, so a null first operand always ends up in
        // applyString. The cast of theSecond throws ClassCastException if the converter leaves the
        // second operand as some type other than String.
        when (theFirst) {
            is String? -> return applyString(theFirst, theSecond as String?)
        }

        // Reached only when theFirst is non-null and not a String.
        if (theSecond == null) {
            return theFirst
        }

        // Chosen by the runtime type of theFirst. Each cast of theSecond throws ClassCastException
        // if the two operands are not of the same type after conversion, and any other first type,
        // such as a Char, yields null.
        return when (theFirst) {
            is Boolean -> applyBool(theFirst, theSecond as Boolean)
            is Int -> applyInt((theFirst as Number).toInt(), theSecond as Int)
            is Long -> applyLong((theFirst as Number).toLong(), theSecond as Long)
            is Float -> applyFloat((theFirst as Number).toFloat(), theSecond as Float)
            is Double -> applyDouble((theFirst as Number).toDouble(), theSecond as Double)
            else -> null
        }
    }

    companion object {
        /**
         * Maps the token type of a Java binary or assignment operator to its enum constant.
         * Compound assignments such as += and tokens with no constant, such as >>>, give null, so
         * callers must handle the missing case.
         */
        fun getOperator(javaTokenType: IElementType): Operator? {
            return when (javaTokenType) {
                JavaTokenType.AND -> Operator.AND
                JavaTokenType.ANDAND -> ANDAND
                JavaTokenType.OR -> OR
                JavaTokenType.XOR -> XOR
                JavaTokenType.OROR -> OROR
                JavaTokenType.EQ -> EQ
                JavaTokenType.EQEQ -> EQEQ
                JavaTokenType.NE -> NE
                JavaTokenType.GT -> GT
                JavaTokenType.GE -> GE
                JavaTokenType.LT -> LT
                JavaTokenType.LE -> LE
                JavaTokenType.PLUS -> PLUS
                JavaTokenType.MINUS -> MINUS
                JavaTokenType.ASTERISK -> ASTERISK
                JavaTokenType.DIV -> DIV
                JavaTokenType.PERC -> PERC
                JavaTokenType.LTLT -> LTLT
                JavaTokenType.GTGT -> GTGT
                else -> null
            }
        }
    }
}
