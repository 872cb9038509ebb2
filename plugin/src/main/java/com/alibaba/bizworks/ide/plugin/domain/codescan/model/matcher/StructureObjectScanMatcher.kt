/*
 * Targets MdStructureObject; all matching logic beyond this type choice is inherited from
 * HardCodeScanMatcher.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import kotlin.reflect.KClass

class StructureObjectScanMatcher : HardCodeScanMatcher<MdStructureObject>() {

    override fun getSupportClass(): KClass<MdStructureObject> {
        return MdStructureObject::class
    }
}
