/*
 * Generic matcher for an MdFile type given at construction. Its match relies only on classValid
 * and does not call super.match. It also exposes that type's MdKind.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.MdKindMapper
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import kotlin.reflect.KClass

class DefaultRuleMatcher<T : MdFile>(
    private val theSupportClass: KClass<T>,
) : HardCodeScanMatcher<T>() {
    /**
     * Resolved once, on first access; null if the mapper has no kind for the class.
     */
    val supportKind: MdKind? by lazy { MdKindMapper.getMdKindForClass(theSupportClass.java) }

    override fun match(context: ScanContext): Boolean {
        return classValid(context)
    }

    override fun getSupportClass(): KClass<T> {
        return theSupportClass
    }
}
