/*
 * Ties the shared service scan conversion to MdDomainService and adds no behaviour of its own.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService

class DomainServiceScanConverter : AbsServiceScanConverter<MdDomainService>(MdDomainService::class) {
}
