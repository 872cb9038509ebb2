/*
 * Collects the parts of a Java import through mutable properties or setter-style calls, then
 * either builds a new JavaImport or writes the values into an existing one. The modify extension
 * copies a JavaImport's four fields into a fresh builder, runs the DSL block on it and writes all
 * four back into that same instance. beforeBuildAndMerge runs before both building and merging.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.spec.JavaImport

/**
 * DSL builder for JavaImport
 */
class DslJavaImportBuilder : AbsDslJavaModelBuilder<JavaImport>() {
    var classFqn: String? = null
    var member: String? = null
    var isStatic: Boolean = false
    var isOnDemand: Boolean = false

    /**
     * Each setter returns the value it stored rather than the builder, so calls cannot be chained.
     */
    fun classFqn(classFqn: String?): String? {
        this.classFqn = classFqn
        return classFqn
    }

    fun member(member: String?): String? {
        this.member = member
        return member
    }

    fun static(): Boolean {
        this.isStatic = true
        return true
    }

    fun notStatic(): Boolean {
        this.isStatic = false
        return false
    }

    fun isStatic(isStatic: Boolean): Boolean {
        this.isStatic = isStatic
        return isStatic
    }

    fun onDemand(): Boolean {
        this.isOnDemand = true
        return true
    }

    fun notOnDemand(): Boolean {
        this.isOnDemand = false
        return false
    }

    fun isOnDemand(isOnDemand: Boolean): Boolean {
        this.isOnDemand = isOnDemand
        return isOnDemand
    }

    override fun build(): JavaImport {
        beforeBuildAndMerge()
        return JavaImport(classFqn, member, isStatic, isOnDemand)
    }

    /**
     * Copies every field, nulls included, so an unset classFqn or member in the builder clears the
     * model's value.
     */
    override fun mergeToModel(model: JavaImport) {
        model.classFqn = classFqn
        model.member = member
        model.isStatic = isStatic
        model.isOnDemand = isOnDemand
    }

    /**
     * Companion object for extension functions
     */
    companion object {
        /**
         * Modify an existing JavaImport using DSL
         */
        fun JavaImport.modify(modify: DslJavaImportBuilder.() -> Unit): JavaImport {
            // Seeding from this means fields the block leaves alone are written back unchanged.
            val builder = fromModel(this).apply(modify)
            builder.beforeBuildAndMerge()
            builder.mergeToModel(this)
            return this
        }

        /**
         * Create a DSL builder from an existing JavaImport
         */
        private fun fromModel(model: JavaImport): DslJavaImportBuilder {
            return DslJavaImportBuilder().apply {
                classFqn = model.classFqn
                member = model.member
                isStatic = model.isStatic
                isOnDemand = model.isOnDemand
            }
        }
    }
}
