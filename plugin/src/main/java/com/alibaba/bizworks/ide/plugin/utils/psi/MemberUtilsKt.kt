/*
 * Recognises getter-like names and derives property names by stripping the get or is prefix.
 */
@file:JvmName("MemberUtilsKt")

package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ide.common.utils.firstCharLower

fun String.maybeGetterMethodName(): Boolean = startsWith("get") || startsWith("is")

fun String.getterToPropertyName(): String {
  val name = when {
    startsWith("get") -> removePrefix("get")
    startsWith("is") -> removePrefix("is")
    else -> this
  }

  // For example, "getUserName()" becomes "UserName()", then "userName()", then "userName".
  return name.firstCharLower().substringBefore("(").trim()
}
