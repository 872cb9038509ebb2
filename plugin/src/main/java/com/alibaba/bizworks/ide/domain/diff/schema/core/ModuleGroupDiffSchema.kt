/*
 * Represents a module as a diff node whose children come from outside: callers fill the public
 * map, and fetchCompositeListAttributes returns that same instance. The node's identity and simple
 * attributes come from module, metadata() always returns null, and setMetadata is ignored.
 */
package com.alibaba.bizworks.ide.domain.diff.schema.core

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.module.MdModule

class ModuleGroupDiffSchema<T: MdModule>: IDiffSchema {
    var module: MdModule? = null
    /**
     * This map is nullable and can be replaced. It is returned as-is, so later changes to it also
     * show in results returned earlier.
     */
    var map: LinkedHashMap<String, List<IDiffSchema>>? = LinkedHashMap()

    private var allMetas: Any? = null

    override fun metadata(): Metadata? {
        return null
    }

    override fun setMetadata(metadata: Metadata?) {
        // do nothing
    }

    override fun setAllMeta(allMeta: Any) {
        allMetas = allMeta
    }

    override fun getAllMeta(): Any? {
        return allMetas
    }

    /**
     * The node id is the module's name while the node name is its displayName, and both are null
     * when module is unset.
     */
    override fun fetchNodeId(): String? {
        return module?.name
    }

    override fun fetchNodeName(): String? {
        return module?.displayName
    }

    override fun fetchNodeType(): String? {
        return module?.kind?.code
    }

    override fun fetchSimpleAttributes(): Map<String, String?> {
        val map = linkedMapOf<String, String?>()
        map["displayName"] =  module?.displayName
        map["description"] =  module?.description
        return map
    }

    override fun <T : IDiffSchema> fetchCompositeListAttributes(): Map<String, List<IDiffSchema>>? {
        return map
    }

}
