/*
 * Holds one plugin's suggestion record: last suggestion time and opt-out flag.
 */
package com.alibaba.bizworks.ide.plugin.idea.other.suggestions

data class PluginSuggestionInfo(
    var pluginId: String? = null,
    var lastSuggestTime: Long? = null,
    var neverSuggest: Boolean = false
)
