/*
 * Mutable reply message holding a call id, code, message and untyped data, all nullable.
 */
package com.alibaba.bizworks.ide.plugin.idea.jecf

data class JsCallResponse(var callId: String? = null, var code: String? = null, var message: String? = null, var data: Any? = null)
