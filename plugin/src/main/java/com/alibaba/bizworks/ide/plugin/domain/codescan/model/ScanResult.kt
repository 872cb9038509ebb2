/*
 * Bundles the output of a scan: the main metadata map, separate maps for indexed and in-progress
 * entries, and the collected errors. The defaults are mutable maps exposed as read-only Map.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.fasterxml.jackson.annotation.JsonIgnore

data class ScanResult(
    val resultMap: Map<String, CodeMidMeta>,
    // 索引到代码元数据扫描结果
    val indexedFqn: Map<String, CodeMidMeta> = mutableMapOf(),
    // 正在扫描的代码元数据扫描结果
    val scanningFqn: Map<String, CodeMidMeta> = mutableMapOf(),
    val errors: MutableList<ScanError> = mutableListOf()
) {

    /**
     * Not serialized to JSON. It must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @JsonIgnore
    lateinit var globalScanContext: GlobalScanContext
}
