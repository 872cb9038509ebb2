/*
 * Immutable settings holder for IntelliJ's XML serializer, with two @Property fields: a
 * BizWorksEnableStatus that defaults to ENABLE and a flag that defaults to true.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.base

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksEnableStatus
import com.intellij.util.xmlb.annotations.Property

data class CommonConfig(

    @Property
    val enableBizWorks: BizWorksEnableStatus = BizWorksEnableStatus.ENABLE,

    @Property
    val enableBwf: Boolean = true,

    )
