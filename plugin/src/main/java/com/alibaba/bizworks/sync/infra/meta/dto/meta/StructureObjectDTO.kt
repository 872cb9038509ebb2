/*
 * Jackson-mapped metadata bean for a structure object: its fields, relationships, owning module,
 * commit id and source details, with kind defaulting to STRUCTURE_OBJECT.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind
import com.fasterxml.jackson.annotation.JsonProperty

class StructureObjectDTO: FileMetaDTO() {
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var fields: List<FieldDTO>? = null
    var commitId: String? = null
    var module: ModuleDTO? = null
    var relationships: List<RelationshipDTO>? = null
    var kind: MdKind = MdKind.STRUCTURE_OBJECT

    var simpleName: String? = null
    var genericsText: String? = null
    var additionalInformation: String? = null

    /**
     * Jackson reads and writes pkg under the JSON name _package.
     */
    @JsonProperty("_package")
    var pkg: String? = null
    var source: String? = null

    var codeInformation: String? = null
}
