/*
 * Holds scan output: raw results keyed by String, plus indexed and scanning maps keyed by MetaFqn.
 * globalScanContext is left out of JSON and must be assigned before it is read.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.fasterxml.jackson.annotation.JsonIgnore

data class ScanControllerResult(
    //原始扫描结果
    val resultMap: Map<String, ControllerMeta>,
    //扫描结果中经过引用处理获取的索引，Map[String, ControllerMeta]。String是controller的fqn
    val indexedFqn: Map<MetaFqn, ControllerMeta> = mutableMapOf(),
    val scanningFqn: Map<MetaFqn, ControllerMeta> = mutableMapOf(),
) {
    @JsonIgnore
    lateinit var globalScanContext: GlobalScanControllerContext
}
