/*
 * Maps a source model to a target model with forward and reverse field mappings, plus optional
 * names of an original class and method. Both mapping lists are stored as returned by applyOwner
 * with this mapping as owner, and the two helpers index them by name.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.element.MdMapping
import com.alibaba.bizworks.ads.meta.lang.element.applyOwner
import com.fasterxml.jackson.annotation.JsonIgnore
import org.javers.core.metamodel.annotation.DiffIgnore

class MdModelMapping : MdFile() {
    /**
     * 源领域实体
     */
    var source: MdReference? = null

    /**
     * 目标领域实体
     */
    var target: MdReference? = null

    /**
     * 源模型名称
     */
    var sourceType: String? = null

    /**
     * 目标模型名称
     */
    var targetType: String? = null

    /**
     * int x -> int x
     */
    @get:DiffIgnore
    var fieldMappings: List<MdMapping>? = null
        set(value) {
            // Ownership works as in MdFile's fields setter, both here and for reverseMappings.
            field = applyOwner(value, this)
        }

    /**
     * int x -> int x
     */
    @get:DiffIgnore
    var reverseMappings: List<MdMapping>? = null
        set(value) {
            field = applyOwner(value, this)
        }

    /**
     * 可能是静态mapping的原始类名称
     */
    var originClass: String? = null

    /**
     * 可能是静态mapping的原始方法名称
     */
    var originMethod: String? = null

    @JsonIgnore
    fun getFieldMappingMap(): Map<String?, MdMapping>? {
        // Built anew on each call. If names repeat, the last mapping wins, and a null name is a
        // valid key.
        return fieldMappings?.associateBy { it.name }
    }

    @JsonIgnore
    fun getReverseMappingMap(): Map<String?, MdMapping>? {
        return reverseMappings?.associateBy { it.name }
    }
}
