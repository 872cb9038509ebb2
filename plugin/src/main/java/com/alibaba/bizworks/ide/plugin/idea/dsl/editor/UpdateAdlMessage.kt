/*
 * Immutable message payload carrying ADL text; equality compares that text.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.editor

data class UpdateAdlMessage(val adlText: String)
