/*
 * Gives referenceable metadata its identity: the qualified name joins a namespace with the name,
 * and Javers uses it as the entity id through globalId. The namespace is either set directly or
 * derived from the owner chain and then stored, so reading validNamespace can change state. For
 * example, if the owner's valid namespace is "ns", its name is "Order" and this kind's code is
 * "k", the namespace becomes "ns/Order/k". Name, namespace and the derived names are left out of
 * diffs.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.Metadata
import org.javers.core.metamodel.annotation.DiffIgnore
import org.javers.core.metamodel.annotation.Entity
import org.javers.core.metamodel.annotation.Id

/**
 * 应该满足功能：
 *
 *
 * 1. 可以被引用必须要有id, 记为 qname
 * 2. 定义namespace
 */
@Entity
interface  MdContainable : Metadata {

    @get:DiffIgnore
    override var name: String?

    override var codeName: String?

    @get:DiffIgnore
    var namespace: String?


    @get:Id
    override val globalId: String?
        get() = validQname()

    /**
     * valid 完整ID,  但是没有 version 信息
     */
    @DiffIgnore
    fun validQname(): String? {
        // Returns null when there is no name, or when no namespace is set and there is no owner to
        // derive one from.
        if (name == null) {
            return null
        }

        val namespace = validNamespace ?: return null
        return Metadata.toQname(namespace, name)
    }

    /**
     * Unlike validQname, this does not stop early on a missing name or namespace: both are passed
     * to Metadata.toQname as they are.
     */
    @get:DiffIgnore
    val qname: String
        get() =  Metadata.toQname(validNamespace, name)

    /**
     * Keeps the text after the first ".com/" and then the text after the next "/". If a delimiter
     * is missing, that step leaves the string unchanged.
     */
    @get:DiffIgnore
    val presentableQname: String
        get() = Metadata.toQname(validNamespace, name).substringAfter(".com/").substringAfter("/")

    /**
     * 生成namespace
     */
    fun genNamespace(): String {
        // An element with no owner gets an empty prefix, so its namespace starts with "/".
        return "$namespacePrefix/${kind.code}"
    }

    /**
     * 生成namespace 并同时update namespace 属性
     */
    fun genAndUpdateNamespace(): String {
        val newNs = genNamespace()
        namespace = newNs
        return newNs
    }

    /**
     * 子项的 namespace 前缀
     */
    fun childrenNamespacePrefix(): String {
        // Reading validNamespace here can itself generate and store this element's namespace.
        return "$validNamespace/$name"
    }

    /**
     * valid namespace
     */
    @get:DiffIgnore
    val validNamespace: String?
        get() {
            if (namespace == null) {
                if (owner == null){
                    return  null
                }
                // Stores the result, so later reads return it even if the owner or kind changes.
                return genAndUpdateNamespace()
            }

            return namespace
        }

    @get:DiffIgnore
    val namespacePrefix: String
        get() {
            if (null == owner) {
                return ""
            }

            return owner!!.childrenNamespacePrefix()
        }

    /**
     * Returns false for a null argument or when no namespace can be resolved. Otherwise it
     * compares the strings exactly, and may generate and store a namespace along the way.
     */
    fun isNamespaceMatch(namespace: String?): Boolean {
        if (namespace == null) {
            return false
        }
        val otrNs = namespace

        val ns = validNamespace ?: return false

        return otrNs == ns
    }


}
