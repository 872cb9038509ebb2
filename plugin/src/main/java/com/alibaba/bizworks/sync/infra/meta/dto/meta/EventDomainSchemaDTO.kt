/*
 * Names a schema by name, namespace and version. metadataType starts as the domain event kind's
 * code.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class EventDomainSchemaDTO {
    var name: String? = null
    var namespace: String? = null
    var version: String? = null
    var metadataType: String? = MdKind.DOMAIN_EVENT.code
    var status: String? = null
}
