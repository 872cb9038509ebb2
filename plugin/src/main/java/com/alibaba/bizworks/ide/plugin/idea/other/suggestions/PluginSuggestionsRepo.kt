/*
 * Remembers, per plugin id, when a suggestion was last made and whether the user opted out,
 * persisted as "PluginSuggestions" in BizWorksAppState.xml. maySuggest reads a record;
 * touchSuggest writes one with the current time.
 */
package com.alibaba.bizworks.ide.plugin.idea.other.suggestions

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

@Service
@State(name = "PluginSuggestions", storages = [Storage("BizWorksAppState.xml")])
class PluginSuggestionsRepo : PersistentStateComponent<PluginSuggestionState> {

    private var state: PluginSuggestionState = PluginSuggestionState()

    private fun getSuggestionInfo(pluginId: String): PluginSuggestionInfo {
        val res = state.values[pluginId]
        return if (res != null) {
            res
        } else {
            // An unknown id gets a new record that is not stored, so it counts as never suggested.
            PluginSuggestionInfo(pluginId = pluginId)
        }
    }

    fun maySuggest(pluginId: String): Boolean {
        val (_, lastSuggestTime, neverSuggest) = getSuggestionInfo(pluginId)
        if (neverSuggest) {
            return false
        }
        if (lastSuggestTime == null) {
            return true
        }
        // Allows a repeat only after one calendar month in the system zone; e.g. last shown on Jan
        // 31 allows it after Feb 28 (or 29).
        if (ZonedDateTime.now()
                .isAfter(Instant.ofEpochMilli(lastSuggestTime).atZone(ZoneId.systemDefault()).plusMonths(1))
        ) {
            return true
        }
        return false
    }

    fun touchSuggest(pluginId: String, neverSuggestAgain: Boolean) {
        val (id, _, _) = getSuggestionInfo(pluginId)
        // The timestamp is set even when opting out for good.
        val info = PluginSuggestionInfo(id, Instant.now().toEpochMilli(), neverSuggestAgain)
        state.values[pluginId] = info
    }

    override fun getState(): PluginSuggestionState {
        return state
    }

    override fun loadState(state: PluginSuggestionState) {
        // Keeps a copy of the loaded state, not the passed instance.
        this.state = state.copy()
    }
}
