/*
 * Lists request body kinds, each carrying a lowercase code string.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

enum class BodyType(val code: String) {
  NONE("none"),
  FORM_DATA("form-data"),
  WWW_FORM("x-www-form-urlencoded"),
  JSON("json"),
  XML("xml"),
  RAW("raw"),
  BINARY("binary")
}
