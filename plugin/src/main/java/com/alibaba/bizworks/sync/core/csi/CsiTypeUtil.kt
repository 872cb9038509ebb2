/*
 * Converts between Java primitive keywords, JavaPoet TypeName constants and their boxed ClassName
 * forms, and supplies each primitive's JVM zero value.
 */
package com.alibaba.bizworks.sync.core.csi

import com.alibaba.bizworks.ide.common.exception.MetaUnSupportException
import com.squareup.javapoet.ClassName
import com.squareup.javapoet.TypeName
import kotlin.jvm.JvmStatic

object CsiTypeUtil {

  @JvmStatic
  fun getDefaultValue(type: TypeName): Any? {
    // Reference types, including wrappers such as java.lang.Integer, get null, like an unset
    // reference field.
    if (!type.isPrimitive) {
      return null
    }

    return when (type) {
      TypeName.BOOLEAN -> false
      TypeName.BYTE -> 0.toByte()
      TypeName.SHORT -> 0.toShort()
      TypeName.INT -> 0
      TypeName.LONG -> 0.toLong()
      TypeName.CHAR -> '\u0000'
      TypeName.FLOAT -> 0.0f
      TypeName.DOUBLE -> 0.0
      else -> null
    }
  }

  /**
   * Matching is exact and case-sensitive, so "Integer" or "String" throws MetaUnSupportException
   * instead of returning a type.
   */
  @JvmStatic
  fun tryGetPrimitiveType(key: String): TypeName =
      when (key) {
        "void" -> TypeName.VOID
        "boolean" -> TypeName.BOOLEAN
        "byte" -> TypeName.BYTE
        "short" -> TypeName.SHORT
        "int" -> TypeName.INT
        "long" -> TypeName.LONG
        "char" -> TypeName.CHAR
        "float" -> TypeName.FLOAT
        "double" -> TypeName.DOUBLE
        else -> throw MetaUnSupportException("无法将 $key 识别为 Java Primitive Type")
      }

  /**
   * box() yields the java.lang wrapper, e.g. INT becomes java.lang.Integer, which is a ClassName,
   * so the cast is needed.
   */
  val BOXED_VOID = TypeName.VOID.box() as ClassName
  val BOXED_BOOLEAN = TypeName.BOOLEAN.box() as ClassName
  val BOXED_BYTE = TypeName.BYTE.box() as ClassName
  val BOXED_SHORT = TypeName.SHORT.box() as ClassName
  val BOXED_INT = TypeName.INT.box() as ClassName
  val BOXED_LONG = TypeName.LONG.box() as ClassName
  val BOXED_CHAR = TypeName.CHAR.box() as ClassName
  val BOXED_FLOAT = TypeName.FLOAT.box() as ClassName
  val BOXED_DOUBLE = TypeName.DOUBLE.box() as ClassName

}
