/*
 * Defines the contract for Java model elements: parent and children links, source positions, and
 * an origin AST reference whose kind astRefType marks as "NONE" when absent, with defaults for
 * adoption and origin checks.
 */
package com.alibaba.bizworks.ads.code.java

import com.fasterxml.jackson.annotation.JsonIgnore

interface JavaElement<T : JavaElement<T>> {
    var parent: JavaElement<*>?

    val children: MutableList<JavaElement<*>>

    var astRefType: String
    var astElementRef: Any?
    var originId: String?

    var lineNumber: Int?
    var linePosition: Int?

    var stopLineNumber: Int?
    var stopLinePosition: Int?

    fun own(child: JavaElement<*>?) {
        child?.let { it.parent = getParentForChildren() }
    }

    fun own(children: Iterable<JavaElement<*>>) {
        children.forEach(::own)
    }

    @JsonIgnore
    fun getParentForChildren(): JavaElement<*>? {
        // Overriding this redirects where own attaches children; whatever it returns, null
        // included, becomes the child's parent.
        return this
    }

    fun cleanElementRef() {
        parent = null
        astRefType = "NONE"
        astElementRef = null
        originId = null

        lineNumber = null
        linePosition = null

        stopLineNumber = null
        stopLinePosition = null
    }

    fun isOriginCompatible(refType: String): Boolean {
        // For example, an element marked NONE is compatible with any refType but equal only to
        // refType "NONE".
        return astRefType == "NONE" || astRefType == refType
    }

    fun isOriginEqual(refType: String): Boolean {
        return astRefType == refType
    }

    fun hasFullOriginInfo(): Boolean {
        return astRefType != "NONE" && astElementRef != null
    }

    fun copyElement(): T

    fun plainString(): String = ""

    fun basicString(): String = plainString()
}
