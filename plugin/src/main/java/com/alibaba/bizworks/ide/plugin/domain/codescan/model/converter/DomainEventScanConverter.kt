package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent

/**
 * 领域事件解析转换器。
 */
class DomainEventScanConverter : HardCodeMdFileScanConverter<MdDomainEvent>(MdDomainEvent::class, false, true)
