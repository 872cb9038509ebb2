/*
 * Chooses a common type for two operands and converts values to it. getConverter maps a runtime
 * value to a constant, getHighPriorityConverter keeps the higher priority of two operands, and
 * each constant's asType performs the conversion.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ide.common.utils.asBoolean
import com.alibaba.bizworks.ide.common.utils.asDouble
import com.alibaba.bizworks.ide.common.utils.asFloat
import com.alibaba.bizworks.ide.common.utils.asInt
import com.alibaba.bizworks.ide.common.utils.asLong

/**
 * A higher priority means a wider type, and STRING at 10 outranks every numeric type.
 */
enum class OperandTypeConverter(val priority: Int) {
  BOOLEAN(1) {
    override fun asType(any: Any?): Any? {
      return any.asBoolean()
    }
  },
  INT(2) {
    override fun asType(any: Any?): Any? {
      return any.asInt()
    }
  },
  LONG(3) {
    override fun asType(any: Any?): Any? {
      return any.asLong()
    }
  },
  FLOAT(4) {
    override fun asType(any: Any?): Any? {
      return any.asFloat()
    }
  },
  DOUBLE(5) {
    override fun asType(any: Any?): Any? {
      return any.asDouble()
    }
  },
  STRING(10) {
    override fun asType(any: Any?): Any? {
      return any?.toString()
    }
  };

  abstract fun asType(any: Any?): Any?

  companion object {
    fun getConverter(any: Any?): OperandTypeConverter {
      return when (any) {
        is Boolean -> BOOLEAN
        is Int -> INT
        is Long -> LONG
        is Float -> FLOAT
        is Double -> DOUBLE
        is String -> STRING
        // Null and any other type fall back to STRING.
        null -> STRING
        else -> STRING
      }
    }

    // Ties keep the first operand's converter; (1, 2L) gives INT 2 versus LONG 3, so LONG.
    fun getHighPriorityConverter(first: Any?, second: Any?): OperandTypeConverter {
      val firstConverter = getConverter(first)
      val secondConverter = getConverter(second)

      if (secondConverter != firstConverter) {
        if (secondConverter.priority > firstConverter.priority) {
          return secondConverter
        }
      }
      return firstConverter
    }
  }
}
