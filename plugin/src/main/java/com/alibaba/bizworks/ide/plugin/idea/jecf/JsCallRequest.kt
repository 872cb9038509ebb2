/*
 * Mutable call message holding an id, a call type and untyped data, all defaulting to null.
 */
package com.alibaba.bizworks.ide.plugin.idea.jecf

data class JsCallRequest(var callId: String? = null, var callType: String? = null, var data: Any? = null)
