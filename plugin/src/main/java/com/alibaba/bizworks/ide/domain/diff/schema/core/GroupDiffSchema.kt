/*
 * Adapts one metadata file (an MdFile) into a node of the diff tree. setMetadata must be called
 * first, because the node id, name, type and simple attributes all cast the stored metadata to
 * MdFile. fetchSimpleAttributes adds scalar attributes that depend on the file's kind.
 * fetchCompositeListAttributes wraps each field, method, operation or relationship in an
 * ElementDiffSchema under a fixed key, which forms the next level of the tree. A domain event
 * consumer also needs setAllMeta with the full file list, so that its referenced object can be
 * found and nested as another GroupDiffSchema.
 */
package com.alibaba.bizworks.ide.domain.diff.schema.core

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import org.apache.commons.collections4.CollectionUtils

class GroupDiffSchema<T: MdFile>: IDiffSchema {

    /**
     * The wrapped file is null until setMetadata is called, and every fetch method reads it either
     * directly or through metadata().
     */
    var meta: Metadata? = null
    /**
     * When set, this is expected to be a List<MdFile> of all files. Apart from getAllMeta, only
     * the MdDomainEventConsumer branch of fetchCompositeListAttributes reads it.
     */
    var allMetas: Any? = null

    override fun metadata(): Metadata? {
        return meta
    }

    override fun setMetadata(metadata: Metadata?) {
        meta = metadata
    }

    override fun setAllMeta(allMeta: Any) {
        allMetas = allMeta
    }

    override fun getAllMeta(): Any? {
        return allMetas
    }

    /**
     * The cast throws if meta is null or is not an MdFile, so setMetadata must come first.
     */
    override fun fetchNodeId(): String? {
        return (meta as MdFile).qname
    }

    override fun fetchNodeName(): String? {
        return (metadata() as MdFile).name
    }

    override fun fetchNodeType(): String {
        return (metadata() as MdFile).kind.code
    }

    override fun fetchSimpleAttributes(): Map<String, String?> {
        // Keys keep insertion order: displayName and description come first and are always
        // present, even when null, followed by keys for the file's kind. For example, a root
        // domain object yields objectType, root as "true", and extendsObject only when extends is
        // set.
        val map = linkedMapOf<String, String?>()
        map["displayName"] = (meta as MdFile).displayName
        map["description"] = (meta as MdFile).description
        val m = metadata()
        if (m is MdDomainObject) {
            map["objectType"] = m.objectType?.code
            map["root"] = m.root.toString()
            if (m.extends != null) {
                map["extendsObject"] = m.extends!!.name
            }
        }  else if (m is MdDataModel) {
            map["tableName"] = m.tableName
        } else if (m is MdStructureObject) {
            // For a structure object, extendsObject is taken only from the first relationship's
            // related object. Later relationships are ignored, and a null or empty list adds no
            // key.
            if (CollectionUtils.isNotEmpty(m.relationships)) {
                map["extendsObject"] = m.relationships!![0].relatedObject?.name
            }
        } else if (m is MdDomainEventConsumer) {
            // Both keys are added for a consumer even when structureObjectRef is null; in that
            // case their values are null.
            map["event-reference-str-name"] = m.structureObjectRef?.name
            map["event-reference-str-namespace"] = m.structureObjectRef?.namespace
        }
        return map
    }

    override fun <T : IDiffSchema> fetchCompositeListAttributes(): Map<String, List<IDiffSchema>> {
        // Each helper writes its key even when the source list is null or empty. A domain object
        // therefore always yields field, relationship and method in that order, possibly with
        // empty lists, while metadata of any other kind yields an empty map.
        val map = linkedMapOf<String, List<IDiffSchema>>()
        when (val m = metadata()) {
            is MdApplicationService -> {
                val operationList = m.operations
                setOperationsSchemaList(map, operationList)
            }
            is MdDomainObject -> {
                val fields = m.fields
                setFieldsSchemaList(map, fields)
                val relationships = m.relationships
                setRelationshipSchemaList(map, relationships)
                val methods = m.methods
                setMethodsSchemaList(map, methods)
            }
            is MdDomainService -> {
                val methods = m.methods
                setMethodsSchemaList(map, methods)
            }
            is MdDataModel -> {
                val ms = m.fields
                setFieldsSchemaList(map, ms)
            }
            is MdStructureObject -> {
                val fields = m.fields
                setFieldsSchemaList(map, fields)
            }
            is MdExtensionPoint -> {
                val methods = m.methods
                setMethodsSchemaList(map, methods)
            }
            is MdBusinessCapability -> {
                val methods = m.methods
                setMethodsSchemaList(map, methods)
            }
            is MdDomainEvent -> {
                val fields = m.fields
                setFieldsSchemaList(map, fields)
            }
            is MdDomainEventConsumer -> {
                // Without setAllMeta, the consumer gets no reference child at all.
                if (allMetas != null) {
                    // Resolve the referenced object among all metas by its qualified name
                    val qName = Metadata.toQname(m.structureObjectRef?.namespace, m.structureObjectRef?.name)
                    // allMetas must hold MdFile elements. The first file whose qname matches is
                    // used, and no match gives null.
                    val structureObject = (allMetas as List<MdFile>).firstOrNull()  { it.qname == qName }
                    setEventConsumerReferenceSchemaList(map, structureObject)
                }
            }
        }
        return map
    }

    /**
     * Stores one child schema under event-reference-str for a structure object or under
     * event-reference-event for a domain event. A null file, or a file of any other kind, stores
     * nothing, so the element built for it is dropped.
     */
    private fun setEventConsumerReferenceSchemaList(map: HashMap<String, List<IDiffSchema>>, m: Metadata?) {
        val schemaList = mutableListOf<IDiffSchema>()
        val element = GroupDiffSchema<MdFile>()
        if (m != null) {
            element.setMetadata(m)
        }
        schemaList.add(element)
        if (m is MdStructureObject) {
            map["event-reference-str"] = schemaList
        }
        if (m is MdDomainEvent) {
            map["event-reference-event"] = schemaList
        }
    }

    /**
     * Puts a single CodeInfoDiffSchema under codeInformation. When codeInfo is null the wrapper is
     * still added, just without any information set.
     */
    private fun setCodeInfoSchemaList(map: HashMap<String, List<IDiffSchema>>, codeInfo: CodeInformation?) {
        val schemaList = mutableListOf<IDiffSchema>()
        val schema = CodeInfoDiffSchema()
        if (codeInfo != null) {
            schema.setCodeInformation(codeInfo)
        }
        schemaList.add(schema)
        map["codeInformation"] = schemaList
    }

    /**
     * Wraps each operation in its own ElementDiffSchema and keeps the source order. The field,
     * method and relationship helpers below follow the same shape and differ only in element type
     * and key.
     */
    private fun setOperationsSchemaList(map: HashMap<String, List<IDiffSchema>>, operationsList: List<MdOperation>?) {
        val schemaList = mutableListOf<IDiffSchema>()
        operationsList?.let {
            for (operation in it) {
                val schema = ElementDiffSchema<MdOperation>()
                schema.setMetadata(operation)
                schemaList.add(schema)
            }
        }
        map["operation"] = schemaList
    }

    private fun setMethodsSchemaList(map: HashMap<String, List<IDiffSchema>>, methods: List<MdMethod>?) {
        val schemaList = mutableListOf<IDiffSchema>()
        methods?.let {
            for (m in it) {
                val schema = ElementDiffSchema<MdMethod>()
                schema.setMetadata(m)
                schemaList.add(schema)
            }
        }
        map["method"] = schemaList
    }

    private fun setRelationshipSchemaList(map: HashMap<String, List<IDiffSchema>>, relationships: List<MdRelationship>?) {
        val schemaList = mutableListOf<IDiffSchema>()
        relationships?.let {
            for (relationship in it) {
                val schema = ElementDiffSchema<MdRelationship>()
                schema.setMetadata(relationship)
                schemaList.add(schema)
            }
        }
        map["relationship"] = schemaList
    }

    private fun setFieldsSchemaList(map: HashMap<String, List<IDiffSchema>>, fields: List<MdField>?) {
        val schemaList = mutableListOf<IDiffSchema>()
        fields?.let {
            for (field in it) {
                val schema = ElementDiffSchema<MdField>()
                schema.setMetadata(field)
                schemaList.add(schema)
            }
        }
        // Assigning the key replaces any earlier entry, but each metadata kind calls this at most
        // once per map.
        map["field"] = schemaList
    }
}
