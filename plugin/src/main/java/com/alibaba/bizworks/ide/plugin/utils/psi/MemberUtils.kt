/*
 * Prefixes used to name boolean getters, getters and setters.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

object MemberUtils {
  const val IS_GETTER_PREFIX = "is"
  const val GETTER_PREFIX = "get"
  const val SETTER_PREFIX = "set"
}
