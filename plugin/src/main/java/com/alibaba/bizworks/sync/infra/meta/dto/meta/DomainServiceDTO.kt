/*
 * Holds a domain service's metadata and its methods. Unlike a domain object, it has no field list.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class DomainServiceDTO : FileMetaDTO() {
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var methods: List<MethodDTO>? = null
    var commitId: String? = null
    var module: ModuleDTO? = null
    var kind: MdKind = MdKind.DOMAIN_SERVICE
}
