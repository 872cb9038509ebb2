/*
 * Appends read-only Swing tree nodes under a caller-supplied node, describing one metadata
 * element: its name and description, fields, methods with their inputs and outputs, domain object
 * relationships, and the extension points that operations reference. createDiffAttrNodes picks the
 * element kind and calls createDiffAttributeNodes, which adds a subtree for that kind. Every
 * method subtree is built by addMethodsTree. For MdOperation it resolves extension points from
 * either the metadata cache or the previous code scan, depending on isScan. The only shared state
 * is project, which is used to look up those two services; nothing is returned.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdInput
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import java.util.Locale

import javax.swing.tree.DefaultMutableTreeNode

/**
 * Nodes are only ever added, never removed. Calling any method twice on the same parent therefore
 * duplicates its children.
 */
class MetadataDiffComm(val project: Project) {


    /**
     * Seven metadata kinds are forwarded with their own fields and methods lists. Any other
     * Metadata subtype leaves metaNode unchanged, without even name and description nodes.
     */
    open fun createDiffAttrNodes(it: Metadata, metaNode: DefaultMutableTreeNode, isScan: Boolean) {
        val metadata = it
        if (metadata is MdDomainObject) {
            createDiffAttributeNodes(metadata, metadata.fields, metadata.methods, metaNode, isScan)
        } else if (metadata is MdStructureObject) {
            createDiffAttributeNodes(metadata, metadata.fields, metadata.methods, metaNode, isScan)
        } else if (metadata is MdDomainService) {
            createDiffAttributeNodes(metadata, metadata.fields, metadata.methods, metaNode, isScan)
        } else if (metadata is MdApplicationService) {
            createDiffAttributeNodes(metadata, metadata.fields, metadata.methods, metaNode, isScan)
        } else if (metadata is MdBusinessCapability) {
            createDiffAttributeNodes(metadata, metadata.fields, metadata.methods, metaNode, isScan)
        } else if (metadata is MdCustomObject) {
            createDiffAttributeNodes(metadata, metadata.fields, metadata.methods, metaNode, isScan)
        } else if (metadata is MdExtensionPoint) {
            createDiffAttributeNodes(metadata, metadata.fields, metadata.methods, metaNode, isScan)
        }
    }

    /**
     * Always adds the name and description nodes first, then at most one kind-specific subtree. An
     * MdExtensionPoint matches none of the branches below, so it gets only the name and
     * description.
     */
    private fun createDiffAttributeNodes(
        metadata: MdFile,
        fields: List<MdField>?,
        methods: List<MdMethod>?,
        metaNode: DefaultMutableTreeNode,
        isScan: Boolean
    ) {
        addNameAndDescTree(metadata.displayName, metadata.description, metaNode)
        if (metadata is MdDomainObject) {
            makeMdDomainObjectTree(metadata, metaNode)
        } else if (metadata is MdStructureObject) {
            makeMdStructureObjectTree(metadata, metaNode)
        } else if (metadata is MdDomainService) {
            val methodsNode = DefaultMutableTreeNode("领域服务操作")
            addMethodsTree(methods, methodsNode)
            metaNode.add(methodsNode)
        } else if (metadata is MdApplicationService) {
            val methodsNode = DefaultMutableTreeNode("应用服务操作")
            // Only application service operations pass isScan through. The other kinds take the
            // default false and resolve extension points from the metadata cache.
            addMethodsTree(methods, methodsNode, isScan)
            metaNode.add(methodsNode)
        } else if (metadata is MdBusinessCapability) {
            val methodsNode = DefaultMutableTreeNode("商业能力操作")
            addMethodsTree(methods, methodsNode)
            metaNode.add(methodsNode)
        } else if (metadata is MdCustomObject) {
            val methodsNode = DefaultMutableTreeNode("自定义类型操作")
            addMethodsTree(methods, methodsNode)
            metaNode.add(methodsNode)
        }
    }

    /**
     * Structure objects show only their fields; their methods are not rendered here.
     */
    private fun makeMdStructureObjectTree(metadata: MdStructureObject, metaNode: DefaultMutableTreeNode) {
        val fieldsNode = DefaultMutableTreeNode("对象属性")
        addFieldsTree(metadata.fields, fieldsNode)
        metaNode.add(fieldsNode)
    }

    /**
     * All child nodes are built first, then attached in a fixed order: object type, aggregate
     * root, relationships, fields, methods.
     */
    private fun makeMdDomainObjectTree(metadata: MdDomainObject, metaNode: DefaultMutableTreeNode) {
        val fieldsNode = DefaultMutableTreeNode("对象属性")
        addFieldsTree(metadata.fields, fieldsNode)
        val methodsNode = DefaultMutableTreeNode("领域对象操作")
        addMethodsTree(metadata.methods, methodsNode)

        // objectType is force-unwrapped, so a domain object without one throws
        // NullPointerException before any of this method's nodes are attached. Locale.ROOT keeps
        // the lowercasing independent of the default locale; for example, a constant named ABC is
        // shown as abc.
        val s: String = metadata.objectType!!.name.lowercase(Locale.ROOT)
        val objectType = DefaultMutableTreeNode("对象类型：$s")
        // Concatenating a null root produces the literal text null rather than failing.
        val root = DefaultMutableTreeNode("聚合根：" + metadata.root)

        val relationship = DefaultMutableTreeNode("对象关系")
        val relationships = metadata.relationships
        // A null relationship list still yields an empty relationships node, because that node is
        // attached unconditionally further down.
        if (relationships != null) {
            for (mdRelationship in relationships) {
                // The user object is the relationship itself, so the tree shows its toString() as
                // this node's label.
                val relationshipNode = DefaultMutableTreeNode(mdRelationship)
                addNameAndDescTree(mdRelationship.displayName, mdRelationship.description, relationshipNode)
                val relatedObject = mdRelationship.relatedObject
                // Safe calls make a missing related object, type or multiplicity render as the
                // text null instead of throwing.
                relationshipNode.add(DefaultMutableTreeNode("关系对象：" + relatedObject?.name))
                val type = mdRelationship.type
                relationshipNode.add(DefaultMutableTreeNode("关系类型：" + type?.code))
                val multiplicity = mdRelationship.multiplicity
                relationshipNode.add(DefaultMutableTreeNode("multiplicity：" + multiplicity?.code))
                relationship.add(relationshipNode)
            }
        }

        metaNode.add(objectType)
        metaNode.add(root)

        metaNode.add(relationship)

        metaNode.add(fieldsNode)
        metaNode.add(methodsNode)
    }

    private fun addMethodsTree(
        methods: List<MdMethod>?,
        methodsNode: DefaultMutableTreeNode,
        isScan: Boolean = false
    ) {
        // Each method node gets children in this order: name, description, inputs, output, then
        // extension points. A plain MdMethod that is not an MdOperation gets no extension points
        // node.
        if (methods != null) {
            for (method in methods) {
                val methodNode = DefaultMutableTreeNode(method)
                addNameAndDescTree(method.displayName, method.description, methodNode)

                addParamsTree(method.inputs, methodNode)
                addOutputTree(method, methodNode)

                if (method is MdOperation) {
                    if (!isScan) {
                        addExtensionTree(method, methodNode)
                    } else {
                        addScanExtensionTree(method, methodNode)
                    }
                }

                methodsNode.add(methodNode)
            }
        }
    }

    // Resolves the referenced extension points from the metadata of the last code scan
    private fun addScanExtensionTree(op: MdOperation, methodNode: DefaultMutableTreeNode) {
        val extensionsNode = DefaultMutableTreeNode("扩展点")
        val extensionPointRefs = op.extensionPointRefs
        if (extensionPointRefs != null) {
            for (ref in extensionPointRefs) {
                val extensionNode = DefaultMutableTreeNode(ref)
                // The service lookup and the flattening of every scanned file's metadata are
                // repeated for each ref. If there is no previous scan result, metadataList is null
                // and nothing is added for the ref.
                val scanService = project.service<ScanService>()
                val scanResult = scanService.preScanResult
                val metadataList = scanResult?.resultMap?.values
                    ?.flatMap { codeMidMeta -> codeMidMeta.allMeta }

                // Unlike addExtensionTree, a ref with no matching scanned extension point gets no
                // node at all.
                if (metadataList != null) {
                    for (meta in metadataList) {
                        // Every scanned extension point matching the namespace and name adds name,
                        // description, inputs and output to the same extensionNode again.
                        if (meta is MdExtensionPoint && meta.namespace.equals(ref.namespace) && meta.name == ref.name) {
                            addNameAndDescTree(meta.displayName, meta.description, extensionNode)
                            // Only the first method of the extension point is shown. A non-null
                            // but empty methods list makes get(0) throw IndexOutOfBoundsException.
                            addParamsTree(meta.methods?.get(0)?.inputs, extensionNode)
                            if (meta.methods != null) {
                                meta.methods?.get(0)?.let { addOutputTree(it, extensionNode) }
                            }
                            extensionsNode.add(extensionNode)
                        }
                    }
                }
            }
        }
        // The extension points node is attached even when no refs exist or none were matched.
        methodNode.add(extensionsNode)
    }


    /**
     * Looks each ref up by the qualified name built from its namespace and name. Every ref gets a
     * node; when the cache returns null, that node shows only the ref's own label with no
     * children.
     */
    private fun addExtensionTree(op: MdOperation, methodNode: DefaultMutableTreeNode) {
        val extensionsNode = DefaultMutableTreeNode("扩展点")
        val extensionPointRefs = op.extensionPointRefs
        if (extensionPointRefs != null) {
            for (ref in extensionPointRefs) {
                val extensionNode = DefaultMutableTreeNode(ref)
                val metadataCachesService = project.service<MetadataCachesService>()
                val extendPoint =
                    metadataCachesService.findByQname(
                        Metadata.toQname(ref.namespace, ref.name),
                        MdExtensionPoint::class.java
                    )
                if (extendPoint != null) {
                    addNameAndDescTree(extendPoint.displayName, extendPoint.description, extensionNode)
                    addParamsTree(extendPoint.methods?.get(0)?.inputs, extensionNode)
                    if (extendPoint.methods != null) {
                        extendPoint.methods?.get(0)?.let { addOutputTree(it, extensionNode) }
                    }
                }
                extensionsNode.add(extensionNode)
            }
        }
        methodNode.add(extensionsNode)
    }

    /**
     * typeInfo is force-unwrapped, so a field without type information throws. A null
     * presentableText shows as the text null.
     */
    private fun addFieldsTree(fields: List<MdField>?, fieldNode: DefaultMutableTreeNode) {
        if (fields != null) {
            for (field in fields) {
                val defaultMutableTreeNode = DefaultMutableTreeNode(field)
                val typeInfo = field.typeInfo

                // The type node is created before the name and description but added after them,
                // so the children read name, description, type.
                val fieldType = DefaultMutableTreeNode("类型：" + typeInfo!!.presentableText)
                addNameAndDescTree(field.displayName, field.description, defaultMutableTreeNode)
                defaultMutableTreeNode.add(fieldType)
                fieldNode.add(defaultMutableTreeNode)
            }
        }
    }

    /**
     * Example: an output whose typeInfo has a null presentableText falls back to
     * typeInfo.type.code. A missing output, or one without typeInfo, yields a node labelled void
     * with type void.
     */
    private fun addOutputTree(method: MdMethod, methodNode: DefaultMutableTreeNode) {
        val returnNode = DefaultMutableTreeNode("出参")
        var methodReturn: DefaultMutableTreeNode
        var methodReturnType: String
        // Both output and typeInfo must be present before the force-unwraps below can run.
        if (method.output != null && method.output!!.typeInfo != null) {
            methodReturn = DefaultMutableTreeNode(method.output)
            if (method.output!!.typeInfo!!.presentableText != null) {
                methodReturnType = method.output!!.typeInfo!!.presentableText!!
            } else {
                methodReturnType = method.output!!.typeInfo!!.type.code
            }
        } else {
            methodReturn = DefaultMutableTreeNode("void")
            methodReturnType = "void"
        }

        val returnType = DefaultMutableTreeNode("类型：$methodReturnType")
        // The safe call keeps the void case from throwing; there the description text becomes
        // null.
        val returnDesc = DefaultMutableTreeNode("描述：" + method.output?.description)
        methodReturn.add(returnType)
        methodReturn.add(returnDesc)
        returnNode.add(methodReturn)
        methodNode.add(returnNode)
    }

    private fun addParamsTree(mdInputs: List<MdInput>?, methodNode: DefaultMutableTreeNode) {
        // The inputs node is added even when mdInputs is null or empty, so every method and
        // resolved extension point shows one.
        val paramNode = DefaultMutableTreeNode("入参")
        if (mdInputs != null) {
            for (input in mdInputs) {
                val inputNode = DefaultMutableTreeNode(input)
                addNameAndDescTree(input.displayName, input.description, inputNode)

                val typeInfo = input.typeInfo

                // typeInfo is force-unwrapped here as well, so an input without type information
                // throws NullPointerException.
                val inputType = DefaultMutableTreeNode("类型：" + typeInfo!!.presentableText)
                // isRequired is appended as its string form, giving a child after the type node.
                val inputRequired = DefaultMutableTreeNode("必填：" + input.isRequired)
                inputNode.add(inputType)
                inputNode.add(inputRequired)
                paramNode.add(inputNode)
            }
        }
        methodNode.add(paramNode)
    }

    /**
     * String templates turn a null name or description into the text null; nothing here is skipped
     * or throws.
     */
    private fun addNameAndDescTree(name: String?, desc: String?, node: DefaultMutableTreeNode) {
        node.add(DefaultMutableTreeNode("名称：$name"))
        node.add(DefaultMutableTreeNode("描述：$desc"))
    }

}
