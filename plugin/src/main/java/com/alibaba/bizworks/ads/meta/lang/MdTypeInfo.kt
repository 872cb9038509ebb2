/*
 * Describes a model type as a Javers value object: its MdType, an optional referenced object,
 * nested item types and code details. The collectable and primitive flags are left out of diffs.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import org.javers.core.metamodel.annotation.DiffIgnore
import org.javers.core.metamodel.annotation.ValueObject

@ValueObject
class MdTypeInfo {

    var type: MdType = MdType.STRING

    var objectName: MdReference? = null
    var itemTypes: List<MdTypeInfo>? = null

    @get:DiffIgnore
    var collectable: Boolean = false

    @get:DiffIgnore
    var primitive: Boolean = false
    var presentableText: String? = null
    var codeInformation: CodeInformation? = null

    fun copy(): MdTypeInfo {
        val another = MdTypeInfo()
        copyTo(another)
        return another
    }

    /**
     * This is a shallow copy: objectName, the itemTypes list and codeInformation are shared by
     * reference, so changing them through one instance affects the other.
     */
    fun copyTo(other: MdTypeInfo) {
        other.type = this.type
        other.objectName = this.objectName
        other.itemTypes = this.itemTypes
        other.collectable = this.collectable
        other.primitive = this.primitive
        other.presentableText = this.presentableText
        other.codeInformation = this.codeInformation
    }
}
