/*
 * Describes a mapping from a source model to a target model. Each model is given as a ReferenceDTO
 * with a type string, along with the owning module, namespace, commit id and the field mappings.
 * kind defaults to MODEL_MAPPING.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class ModelMappingDTO : FileMetaDTO() {
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var commitId: String? = null
    var module: ModuleDTO? = null
    var source: ReferenceDTO? = null
    var target: ReferenceDTO? = null
    var sourceType: String? = null
    var targetType: String? = null
    /**
     * Both mapping lists are mutable and nullable, so entries can be added in place once a list
     * exists.
     */
    var fieldMappings: MutableList<FieldMappingDTO?>? = null
    var reverseMappings: MutableList<FieldMappingDTO?>? = null
    var extends: ExtendsDTO? = null
    var kind = MdKind.MODEL_MAPPING
}
