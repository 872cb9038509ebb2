/*
 * Holds a scan rule's mapping settings: an optional module to use by default and an optional
 * element kind.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO

data class ScanMappingConfig(
    val defaultModule: ModuleVO?,
    /**
     * 映射的类型，比如 api field 等等
     */
    val mdKind: MdKind?,
)
