/*
 * Controller-scan counterpart of GlobalScanContext, with indexed, scanning and finished maps keyed
 * by code fqn. finish() moves an entry from scanning to finished, and isIndexed checks only the
 * indexed map.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

class GlobalScanControllerContext {

  val indexedFqn: MutableMap<String, ControllerMeta> = LinkedHashMap()
  val scanningFqn: MutableMap<String, ControllerMeta> = LinkedHashMap()
  val finishedFqn: MutableMap<String, ControllerMeta> = LinkedHashMap()

  fun start(controllerMeta: ControllerMeta) {
    this.scanningFqn[controllerMeta.codeFqn] = controllerMeta
  }

  fun register(controllerMeta: ControllerMeta) {
    this.indexedFqn[controllerMeta.codeFqn] = controllerMeta
  }

  fun finish(controllerMeta: ControllerMeta) {
    this.finishedFqn[controllerMeta.codeFqn] = controllerMeta
    this.scanningFqn.remove(controllerMeta.codeFqn)
  }

  fun isIndexed(codeFqn: String): Boolean {
    return this.indexedFqn[codeFqn] != null
  }
}
