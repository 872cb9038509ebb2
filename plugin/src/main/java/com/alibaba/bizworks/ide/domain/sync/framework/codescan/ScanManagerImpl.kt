/*
 * Implements the scan manager by passing module lookup on to the injected rule manager. The other
 * three calls return fixed defaults and take no action. The class is open, so subclasses can
 * override them.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

import com.alibaba.bizworks.ads.meta.lang.element.MdElement
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO

/**
 * 定义扫描管理器
 */
open class ScanManagerImpl(private val scanRuleManager: ScanRuleManager) : ScanManager {

    override fun findMatchModule(fqn: String?): ModuleVO? {
        // Returns the rule manager's first match for the name as it is, null included.
        return scanRuleManager.findFirstMatchModule(fqn)
    }

    override fun shouldRelateMeta(fqn: String?): Boolean {
        return false
    }

    override fun addFieldImmediately(metadata: MdFile?, csiField: MdElement?): Boolean {
        return false
    }

    override fun scanAllMeta(): Any? {
        return null
    }
}
