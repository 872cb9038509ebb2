/*
 * Pairs one Metadata item with the kind of change made to it.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

import com.alibaba.bizworks.ads.meta.lang.Metadata

class MetaChangeInfo(
    val metadata: Metadata,
    val changeType: MetaChangeType
)
