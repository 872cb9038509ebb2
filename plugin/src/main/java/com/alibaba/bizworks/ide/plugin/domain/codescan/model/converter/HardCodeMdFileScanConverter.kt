/*
 * A base for converters whose target type and scan choices are fixed when they are constructed,
 * rather than decided for each file. Both flags default to false, so subclasses scan neither
 * fields nor methods unless they pass true.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import kotlin.reflect.KClass

abstract class HardCodeMdFileScanConverter<T : MdFile>(
    private val support: KClass<T>,
    private val isScanMethods: Boolean = false,
    private val isScanFields: Boolean = false,
) : MdFileScanConverter<T>() {

    override val supportClass: KClass<T>
        get() = support

    override fun isScanFields(context: ScanContext, meta: T): Boolean {
        return this.isScanFields
    }

    override fun isScanMethods(context: ScanContext, meta: T): Boolean {
        return this.isScanMethods
    }

}
