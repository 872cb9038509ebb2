/*
 * Fills Swing tree nodes with the details of one loaded metadata element for a tool window.
 * createAttrNodes picks a builder from the element's concrete type; each builder adds child nodes
 * for fields, methods, relationships, REST API data or mapping data under the node it is given.
 * Every method node passes through dealMethod, which first lets dealMdBusinessOperation copy
 * inputs and output onto a business operation, then labels the method's code, return type,
 * parameters and extension points. References to other elements (application services, extension
 * points, events, structure and domain objects) are resolved by scanning the `list` argument under
 * an MdKind key, so when `list` is not a Map those lookups find nothing.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.api.ApiRestExt
import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint
import com.alibaba.bizworks.ads.meta.lang.file.MdModelMapping
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.domain.diff.domain.PluginDiffType
import com.intellij.openapi.project.Project
import javax.swing.tree.DefaultMutableTreeNode
import org.apache.commons.collections.CollectionUtils

/**
 * Keeps no state besides the project; each method writes into the node passed in, and only dealApi
 * returns a node.
 */
class MetadataComm(val project: Project) {
    // `list` is expected to be a map from MdKind to the lists of loaded metadata
    fun createAttrNodes(it: Metadata, metaNode: DefaultMutableTreeNode, list: Any?) {
        val metadata = it
        // Only domain objects also get a relationship group; a metadata type matching none of
        // these branches leaves metaNode unchanged.
        if (metadata is MdDomainObject) {
            createAttributeNodes(metadata.fields, metadata.methods, metaNode, list)
            createRelationShip(metadata.relationships, metaNode)
        } else if (metadata is MdDomainEvent) {
            createAttributeNodes(metadata.fields, metadata.methods, metaNode, list)
        } else if (metadata is MdStructureObject) {
            createAttributeNodes(metadata.fields, metadata.methods, metaNode, list)
        } else if (metadata is MdDomainService) {
            createAttributeNodes(metadata.fields, metadata.methods, metaNode, list)
        } else if (metadata is MdDataModel) {
            createAttributeNodes(metadata.fields, metadata.methods, metaNode, list)
        } else if (metadata is MdApplicationService) {
            createAttributeNodes(metadata.fields, metadata.methods, metaNode, list)
        } else if (metadata is MdBusinessCapability) {
            createAttributeNodes(metadata.fields, metadata.methods, metaNode, list)
        } else if (metadata is MdCustomObject) {
            createAttributeNodes(metadata.fields, metadata.methods, metaNode, list)
        } else if (metadata is MdExtensionPoint) {
            createAttributeNodes(metadata.fields, metadata.methods, metaNode, list)
        } else if (metadata is MdDomainEventConsumer) {
            // These four kinds need `list` to resolve what they reference, so each has its own
            // builder instead of the plain fields-and-methods layout.
            createDomainEventConsumer(metadata, metaNode, list)
        } else if (metadata is MdAppServiceExt) {
            createAppServiceExtApi(metadata, metaNode, list)
        } else if (metadata is MdBizCapServiceExt) {
            createBizCapExtApi(metadata, metaNode, list)
        } else if (metadata is MdModelMapping) {
            createModelMapping(metadata, metaNode, list)
        }
    }

    /**
     * Merges the loaded domain events, structure objects and domain objects into one list and
     * matches them by name against the consumer's event reference and structure object reference.
     * Each match is expanded through createAttrNodes, so the related element shows its own fields
     * and methods. When a reference is null, only an element whose name is also null matches.
     */
    private fun createDomainEventConsumer(listener: MdDomainEventConsumer, metaNode: DefaultMutableTreeNode, list: Any?) {
        val eventNode = DefaultMutableTreeNode("关联领域事件")
        val structureNode = DefaultMutableTreeNode("关联对象")
        if (list is Map<*, *>) {
            val map = list as Map<Any?, Any?>
            val any:ArrayList<Any?> = ArrayList()
            if (map[MdKind.DOMAIN_EVENT] != null) {
                val o = map[MdKind.DOMAIN_EVENT]
                // Each value found under these keys must be an ArrayList, otherwise the cast
                // throws ClassCastException.
                any.addAll((o as ArrayList<*>))
            }
            if (map[MdKind.STRUCTURE_OBJECT] != null) {
                val o = map[MdKind.STRUCTURE_OBJECT]
                any.addAll((o as ArrayList<*>))
            }
            if (map[MdKind.DOMAIN_OBJECT] != null) {
                val o = map[MdKind.DOMAIN_OBJECT]
                any.addAll((o as ArrayList<*>))
            }
            for (li in any) {
                if (li is MdDomainEvent) {
                    if (li.name == listener.domainEventRef?.name) {
                        val newNode = DefaultMutableTreeNode(li.name)
                        createAttrNodes(li, newNode, list)
                        eventNode.add(newNode)
                        // The group node is added to metaNode again on every match; Swing's add on
                        // an existing child moves it to the end, so the group appears once.
                        metaNode.add(eventNode)
                    }
                }
                if (li is MdStructureObject) {
                    if (li.name == listener.structureObjectRef?.name) {
                        val newNode = DefaultMutableTreeNode(li.name)
                        createAttrNodes(li, newNode, list)
                        structureNode.add(newNode)
                        metaNode.add(structureNode)
                    }
                }
                if (li is MdDomainObject) {
                    // Domain objects are compared with the structure object reference, so a domain
                    // object and a structure object with the same name both land under the same
                    // group.
                    if (li.name == listener.structureObjectRef?.name) {
                        val newNode = DefaultMutableTreeNode(li.name)
                        createAttrNodes(li, newNode, list)
                        structureNode.add(newNode)
                        metaNode.add(structureNode)
                    }
                }
            }
        }
    }

    /**
     * Builds a code-origin line, then a source group and a target group with one child each, then
     * the field mappings. For example, originClass "A" and originMethod "m" give "代码来源:A::m"; a
     * null part is rendered as "null" by string concatenation.
     */
    private fun createModelMapping(modelMapping: MdModelMapping, metaNode: DefaultMutableTreeNode, list: Any?) {
        metaNode.add(DefaultMutableTreeNode("代码来源:" + modelMapping.originClass + "::" + modelMapping.originMethod))
        val source = DefaultMutableTreeNode("映射来源")
        source.add(DefaultMutableTreeNode(modelMapping.source))
        val target = DefaultMutableTreeNode("映射目标")
        target.add(DefaultMutableTreeNode(modelMapping.target))
        metaNode.add(source)
        metaNode.add(target)
        // The field mapping group is added only when there is at least one mapping; each mapping
        // becomes a leaf holding the mapping object itself.
        if (CollectionUtils.isNotEmpty(modelMapping.fieldMappings)) {
            val fieldMapping = DefaultMutableTreeNode("字段映射")
            for (mapping in modelMapping.fieldMappings!!) {
                fieldMapping.add(DefaultMutableTreeNode(mapping))
            }
            metaNode.add(fieldMapping)
        }
    }

    /**
     * Shows methods from two lists. Entries of appServiceMethodExtList are matched by name against
     * the parent's methods. Entries of bizCapServiceMethodExtList are first resolved to an
     * application service in `list` and then matched by method name. Every match yields a method
     * node with its details and an API child, so two methods sharing a name both appear.
     */
    private fun createBizCapExtApi(
        bizCapServiceExt: MdBizCapServiceExt,
        metaNode: DefaultMutableTreeNode,
        list: Any?
    ) {
        if (bizCapServiceExt.appServiceMethodExtList != null) {
            for (appServiceMethodExt in bizCapServiceExt.appServiceMethodExtList) {
                var serviceMethod: DefaultMutableTreeNode? = null
                if (bizCapServiceExt.parent != null) {
                    if (bizCapServiceExt.parent!!.methods != null) {
                        for (method in bizCapServiceExt.parent!!.methods!!) {
                            if (method.name == appServiceMethodExt.method?.name) {
                                serviceMethod = DefaultMutableTreeNode(method)
                                dealMethod(method, serviceMethod, list)
                                // Once a method name matches, the entry must carry apiRestExtDTO,
                                // or the !! throws NullPointerException.
                                val apiNode = dealApi(appServiceMethodExt.apiRestExtDTO!!)
                                serviceMethod.add(apiNode)
                                metaNode.add(serviceMethod)
                            }
                        }
                    }
                }
            }
        }
        if (bizCapServiceExt.bizCapServiceMethodExtList != null) {
            for (serviceMethodExt in bizCapServiceExt.bizCapServiceMethodExtList) {
                var serviceMethod: DefaultMutableTreeNode? = null
                // Both appService and its namespace and name are required; if any is missing this
                // throws before the lookup runs.
                val namespace = serviceMethodExt.appService?.namespace!!
                val name = serviceMethodExt.appService?.name!!
                val mdApplicationService = getMdApplicationService(namespace, name, list)
                // An unresolved service yields null here, so that entry adds no node.
                if (mdApplicationService?.methods != null) {
                    for (appMethod in mdApplicationService.methods) {
                        if (appMethod.name == serviceMethodExt.method!!.name) {
                            serviceMethod = DefaultMutableTreeNode(appMethod)
                            dealMethod(appMethod, serviceMethod, list)
                            val apiNode = dealApi(serviceMethodExt.apiRestExtDTO!!)
                            serviceMethod.add(apiNode)
                            metaNode.add(serviceMethod)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same matching as the first half of createBizCapExtApi: each extension entry is paired by
     * method name with the parent's methods, and a matching method gets its details plus an API
     * node.
     */
    private fun createAppServiceExtApi(
        appServiceExt: MdAppServiceExt,
        metaNode: DefaultMutableTreeNode,
        list: Any?
    ) {
        if (appServiceExt.appServiceMethodExtList != null) {
            for (appServiceMethodExt in appServiceExt.appServiceMethodExtList) {
                var serviceMethod: DefaultMutableTreeNode? = null
                if (appServiceExt.parent != null) {
                    if (appServiceExt.parent!!.methods != null) {
                        for (method in appServiceExt.parent!!.methods!!) {
                            if (method.name == appServiceMethodExt.method?.name) {
                                serviceMethod = DefaultMutableTreeNode(method)
                                dealMethod(method, serviceMethod, list)
                                val apiNode = dealApi(appServiceMethodExt.apiRestExtDTO!!)
                                serviceMethod.add(apiNode)
                                metaNode.add(serviceMethod)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fields become leaf nodes holding the MdField object, so the tree shows its string form;
     * methods get full detail through dealMethod. Either list may be null. It is also called with
     * null fields and null `list` to show extension point methods.
     */
    private fun createAttributeNodes(
        fields: List<MdField>?,
        methods: List<MdMethod>?,
        metaNode: DefaultMutableTreeNode,
        list: Any?
    ) {
        if (fields != null) {
            for (field in fields) {
                metaNode.add(DefaultMutableTreeNode(field))
            }
        }
        if (methods != null) {
            for (method in methods) {
                val serviceMethod = DefaultMutableTreeNode(method)
                dealMethod(method, serviceMethod, list)
                metaNode.add(serviceMethod)
            }
        }
    }

    /**
     * Builds an "API" node with the request method (taken from apiRestExt.name), the path, a
     * header group and a return type group, in that order.
     */
    private fun dealApi(apiRestExt: ApiRestExt): DefaultMutableTreeNode {
        val apiNode = DefaultMutableTreeNode("API")
        apiNode.add(DefaultMutableTreeNode("请求方式:" + apiRestExt.name))
        apiNode.add(DefaultMutableTreeNode("请求路径:" + apiRestExt.path))
        val headNode = DefaultMutableTreeNode("请求头")
        val apiRestRequest = apiRestExt.apiRestRequest
        val headerList = apiRestRequest?.apiRestHeaderList
        if (headerList != null) {
            // Each header adds two sibling nodes, its key and then its required flag, not a nested
            // pair: headers (k1, true) and (k2, false) give the children k1, true, k2, false.
            for (header in headerList) {
                val headerNode = DefaultMutableTreeNode(header.key)
                val requiredNode = DefaultMutableTreeNode(header.isRequired)
                headNode.add(headerNode)
                headNode.add(requiredNode)
            }
        }
        val returnNode = DefaultMutableTreeNode("返回类型")
        val apiRestResponse = apiRestExt.apiRestResponse
        // Without a response the child holds null instead of a content type.
        val contentNode = DefaultMutableTreeNode(apiRestResponse?.contentType)
        returnNode.add(contentNode)
        apiNode.add(headNode)
        apiNode.add(returnNode)
        return apiNode
    }

    private fun dealMethod(
        method: MdMethod,
        serviceMethod: DefaultMutableTreeNode,
        list: Any?
    ) {
        // Must run before the inputs and output are read below, because it overwrites them on the
        // operation; reading first would show the unresolved values.
        if (method is MdBusinessOperation) {
            dealMdBusinessOperation(method, list)
        }
        val methodName = DefaultMutableTreeNode("方法编码:" + method.name)
        // Defaults to "void": an output whose typeInfo type code is "String" gives "方法返回值:String",
        // while a missing output or typeInfo keeps "方法返回值:void".
        var returnType: String? = "void"
        if (method.output != null) {
            if (method.output!!.typeInfo != null) {
                returnType=method.output!!.typeInfo!!.type.code
            }

        }
        val methodReturnType = DefaultMutableTreeNode("方法返回值:$returnType")
        serviceMethod.add(methodName)
        serviceMethod.add(methodReturnType)
        val inputs = method.inputs
        // The parameter group is added only for a non-empty input list, and each input is stored
        // as the node object.
        if (CollectionUtils.isNotEmpty(inputs)) {
            val parameter = DefaultMutableTreeNode("参数")
            serviceMethod.add(parameter)
            for (input in inputs!!) {
                val params = DefaultMutableTreeNode(input)
                parameter.add(params)
            }
        }
        // The extension group is added for every MdOperation, even when no reference resolves.
        // Methods of each matching extension point go directly under it, with no node per point.
        if (method is MdOperation) {
            val extensionNode = DefaultMutableTreeNode("扩展点")
            if (method.extensionPointRefs != null) {
                for (reference in method.extensionPointRefs) {
                    if (list is Map<*, *>) {
                        val any = (list as Map<Any?, Any?>)[MdKind.EXTENSION_POINT]
                        if (any is List<*>) {
                            for (li in any) {
                                if(li is MdExtensionPoint){
                                    if (li.name != null) {
                                        if(li.name==reference.name){
                                            // `list` is passed as null, so methods of extension
                                            // points get no further extension or service
                                            // resolution.
                                            createAttributeNodes(null,li.methods,extensionNode,null)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            serviceMethod.add(extensionNode)
        }
    }

    /**
     * Changes the operation in place, so later readers of this metadata object see the resolved
     * inputs and output. For "ServiceOperation", operationType, serviceOperation, serviceRef, its
     * namespace and name, and the found service's methods must all be non-null, or !! throws.
     */
    private fun dealMdBusinessOperation(operation: MdBusinessOperation, list: Any?) {
        val operationType = operation.operationType!!
        if ("ServiceOperation" == operationType) {
            val serviceOperation = operation.serviceOperation!!
            val namespace = serviceOperation.serviceRef!!.namespace
            val name = serviceOperation.serviceRef!!.name
            val mdApplicationService = getMdApplicationService(namespace!!, name!!, list)
            if (mdApplicationService != null) {
                for (method in mdApplicationService.methods!!) {
                    // If several methods share the binding name, the last one wins; if none
                    // matches or the service is not found, the operation keeps its own inputs and
                    // output.
                    if (method.name == serviceOperation.bindingOperation) {
                        operation.inputs = method.inputs
                        operation.output = method.output
                    }
                }
            }
        }
        if ("ApiOperation" == operationType) {
            // A missing apiOperation sets both inputs and output to null; any other operationType
            // leaves the operation unchanged.
            operation.inputs = operation.apiOperation?.inputs
            operation.output = operation.apiOperation?.output
        }
    }

    /**
     * Returns the first application service in `list` whose name and namespace both match, or null
     * if `list` is not a Map, has no list under the key, or holds no match.
     */
    private fun getMdApplicationService(namespace: String, name: String, list: Any?): MdApplicationService? {
        if (list is Map<*, *>) {
            val any = (list as Map<Any?, Any?>)[MdKind.APPLICATION_SERVICE]
            if (any is List<*>) {
                for (li in any) {
                    if (li is MdApplicationService && li.name == name && li.namespace == namespace) {
                        return li
                    }
                }
            }
        }
        return null
    }

    /**
     * Adds one "对象关系" group only when relationships exist. Each relationship node holds the
     * relationship object and four labelled children: related object name, relation type,
     * multiplicity and field name, each prefixed with a PluginDiffType value. A null part shows as
     * "null".
     */
    private fun createRelationShip(relationships: List<MdRelationship>?, metaNode: DefaultMutableTreeNode) {
        if (CollectionUtils.isNotEmpty(relationships)) {
            val node = DefaultMutableTreeNode("对象关系")
            if (relationships != null) {
                for (mdRelationship in relationships) {
                    val relationship = DefaultMutableTreeNode(mdRelationship)
                    val relatedObjectValue = PluginDiffType.ATTRIBUTE_RELATEDOBJECT.value
                    val relatedObjectName = DefaultMutableTreeNode(relatedObjectValue + ":" + mdRelationship.relatedObject?.name)
                    val relationTypeValue = PluginDiffType.ATTRIBUTE_RELATIONTYPE.value
                    val relationshipType = DefaultMutableTreeNode(relationTypeValue + ":" + mdRelationship.type?.desc)
                    val multiplicityValue = PluginDiffType.ATTRIBUTE_MULTIPLICITY.value
                    val multiplicity = DefaultMutableTreeNode(multiplicityValue + ":" + mdRelationship.multiplicity?.desc)
                    val relationField = DefaultMutableTreeNode(PluginDiffType.ATTRIBUTE_RELATION_FIELD.value +":"+ (mdRelationship.fieldName))
                    relationship.add(relatedObjectName)
                    relationship.add(relationshipType)
                    relationship.add(multiplicity)
                    relationship.add(relationField)
                    node.add(relationship)
                }
            }
            metaNode.add(node)
        }
    }
}
