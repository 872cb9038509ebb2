/*
 * Holds URL path strings and combines them. concat pairs every path of one instance with every
 * path of another through concatPath. The list constructor drops duplicates while keeping
 * first-seen order, so results of concat and map never repeat. An empty instance leaves the other
 * side unchanged under concat.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

class Paths private constructor(val paths: Array<String>) {
    companion object {
        private const val DELIM = "/"

        /**
         * A null or blank side returns the other side as-is. Otherwise one trailing and one
         * leading slash are trimmed before joining, so "api/" and "/v1" give "api/v1".
         */
        fun concatPath(pre: String?, after: String?): String? {
            if (pre.isNullOrBlank()) {
                return after
            }
            if (after.isNullOrBlank()) {
                return pre
            }
            return pre.removeSuffix("/") + DELIM + after.removePrefix("/")
        }

        fun nil(): Paths {
            return Paths(emptyArray())
        }
        fun empty(): Paths {
            return nil()
        }
    }
    init {
        paths.toSet()
    }
    
    constructor(paths: List<String>): this(paths.distinct().toTypedArray())
    constructor(path: String?): this(if (path == null) emptyArray() else arrayOf(path))
    fun isNil(): Boolean {
        return this.isEmpty
    }
    val isEmpty: Boolean get() {
        return this.paths.isEmpty()
    }
    val isMulti: Boolean get() {
        return this.paths.size > 1
    }
    val isSingleOrNil: Boolean get() {
        return !this.isMulti
    }

    /**
     * Joins as a cross product: ["/x","/y"] with ["a","b"] gives ["/x/a","/x/b","/y/a","/y/b"].
     */
    fun concat(otherPaths: Paths): Paths {
        return when {
            otherPaths.isEmpty -> {
                this
            }
            this.isEmpty -> {
                otherPaths
            }
            else -> {
                val rsUrls = this.paths.flatMap { thisPath ->
                    otherPaths.paths.mapNotNull { concatPath(thisPath, it) }
                }
                Paths(rsUrls)
            }
        }
    }

    fun paths(): Array<String> {
        return paths
    }

    fun map(transform: (String) -> String): Paths {
        if (paths.isEmpty()) {
            // An empty instance still yields one path, namely the transform applied to "".
            return Paths(transform(""))
        } else {
            val list = paths.mapNotNull {
                transform(it)
            }
            return Paths(list)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Paths) return false
        // Comparison is element by element, so the same paths in a different order are not equal.
        if (!paths.contentEquals(other.paths)) return false
        return true
    }

    override fun hashCode(): Int {
        return paths.contentHashCode()
    }
}
