/*
 * Holds a list of components and caches a map that looks them up by name.
 */
package com.alibaba.bizworks.generator.core.config

import com.fasterxml.jackson.annotation.JsonIgnore

open class GeneratorConfig(override var name: String?) : GenComponentConfig() {

  override var components: List<GenContribConfig>? = null

  @JsonIgnore private var _componentMap: Map<String, GenContribConfig>? = null

  @JsonIgnore
  fun getComponentConfigMap(): Map<String, GenContribConfig> {
    // The map is built only on the first call, so after changing components call
    // rebuildComponentMap or lookups stay stale.
    if (_componentMap == null) {
      rebuildComponentMap()
    }
    return _componentMap!!
  }

  fun getComponentConfig(name: String): GenContribConfig? {
    return getComponentConfigMap()[name]
  }

  fun rebuildComponentMap() {
    // Drops entries with null or blank names, keeps the last entry when names repeat, and gives an
    // empty map when components is null.
    _componentMap = components?.filter { !it.name.isNullOrBlank() }?.associateBy { it.name!! }
        ?: emptyMap()
  }
}
