/*
 * Fills object metadata on top of the hard-coded file scan: fields are scanned and methods are not
 * by default, and after the base steps it adds the scanned class's package and its PSI class's
 * simple name.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.file.MdAbsObject
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.utils.psi.getPackage
import kotlin.reflect.KClass

/**
 * @param <T> meta type
 */
abstract class AbsDefaultObjectScanConverter<T : MdAbsObject>(
    support: KClass<T>,
    isScanMethods: Boolean = false,
    isScanFields: Boolean = true
) : HardCodeMdFileScanConverter<T>(support, isScanMethods, isScanFields) {
    override fun convertSign(context: ScanContext, meta: T) {
        super.convertSign(context, meta)
        // Needs context.clazz to be set before the signature step runs; otherwise the !! throws.
        meta.pkg = context.clazz!!.getPackage()
    }

    override fun convertMain(context: ScanContext, meta: T) {
        super.convertMain(context, meta)
        meta.simpleName = this.getClass(context).getName()
    }
}
