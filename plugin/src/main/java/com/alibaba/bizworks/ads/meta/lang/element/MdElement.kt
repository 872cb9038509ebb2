/*
 * Base of every model element, holding names, description, uuid and ext info, plus a link to its
 * file or parent element. The getters fall back: ownerMeta to owner, codeName to name. globalId
 * appends the kind code and name to the parent's globalId, and is null when no parent has one.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import com.alibaba.bizworks.ads.meta.lang.MdExtInfo
import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.fasterxml.jackson.annotation.JsonIgnore

import org.javers.core.metamodel.annotation.DiffIgnore
import org.javers.core.metamodel.annotation.ShallowReference
import org.javers.core.metamodel.annotation.ValueObject

@ValueObject
abstract class MdElement : Metadata {

    /**
     * 编码名字，比如 BIZ_NAME
     */
    @get:DiffIgnore
    override var name: String? = null

    /**
     * 显示名，比如 业务名称
     */
    var displayName: String? = null

    var description: String? = null

    @get:DiffIgnore
    var uuid: String? = null

    @get:ShallowReference
    @JsonIgnore
    override var owner: MdFile? = null

    /**
     * 当这个元素不属于一个文件的一级元素时，ownerMeta 表示该元素的上级元素
     * 即在值类型中，可能存在对上级元素的引用
     */
    @get:DiffIgnore
    @JsonIgnore
    var ownerMeta: Metadata? = null
        get() = field ?: owner
        set(value) {
            // A file is stored in owner and this field is cleared, so only non-file parents are
            // kept here.
            when (value) {
                is MdFile -> {
                    this.owner = value
                    field = null
                }
                else -> field = value
            }
        }

    /**
     * 编码名称，比如 bizName
     */
    override var codeName: String? = null
        get() = field ?: name

    override var ext: MdExtInfo? = null

    @get:JsonIgnore
    @get:DiffIgnore
    override val globalId: String? get() {
        return ownerMeta?.globalId?.let {
            // A parent id P, kind code K and name N give P/#/#/K/N.
            it + "/#/#/${this.kind.code}/${this.name}"
        }
    }
}
