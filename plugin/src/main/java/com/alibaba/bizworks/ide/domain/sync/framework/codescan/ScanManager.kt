/*
 * Declares the scan manager's calls: find a module for a fully qualified name, decide whether
 * metadata should be related, add a field to a file at once, and scan all metadata.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

import com.alibaba.bizworks.ads.meta.lang.element.MdElement
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO

interface ScanManager {
    fun findMatchModule(fqn: String?): ModuleVO?
    fun shouldRelateMeta(fqn: String?): Boolean
    fun addFieldImmediately(metadata: MdFile?, csiField: MdElement?): Boolean
    /**
     * The result is typed Any?, so callers must check or cast it.
     */
    fun scanAllMeta(): Any?
}
