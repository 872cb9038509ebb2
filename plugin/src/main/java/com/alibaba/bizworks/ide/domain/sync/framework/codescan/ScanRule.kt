/*
 * Groups the three parts of one scan rule, so that a rule manager can register it and return it
 * among its matches.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

import com.alibaba.bizworks.ide.domain.sync.framework.codescan.converter.ScanConverter

data class ScanRule(
    /**
     * 发现合适的映射法则（获取默认 module）
     */
    val mappingConfig: ScanMappingConfig,
    /**
     * 匹配器，确定如何选择合适的扫描规则
     */
    val matcher: ScanMatcher,
    /**
     * 如何从 CSI 转换成 Metadata.
     */
    val converter: ScanConverter,
)
