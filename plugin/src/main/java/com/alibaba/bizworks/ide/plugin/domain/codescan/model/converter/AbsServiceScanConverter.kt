package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import kotlin.reflect.KClass

/**
 * @param <T> msServiceMeta type
 */
abstract class AbsServiceScanConverter<T : MdFile>(
    support: KClass<T>,
    isScanMethods: Boolean = true,
    isScanFields: Boolean = false
) : HardCodeMdFileScanConverter<T>(support, isScanMethods, isScanFields)
