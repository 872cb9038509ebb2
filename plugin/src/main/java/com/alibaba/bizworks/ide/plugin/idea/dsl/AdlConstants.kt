/*
 * Shared ADL constants: built-in type names and a sample source text.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import org.intellij.lang.annotations.Language

object AdlConstants {
    val PRIMITIVE_TYPES = listOf("String", "Integer", "Boolean", "Number", "Date", "Double")
    val PREDEFINED_CONTAINER_TYPES = listOf("List", "Map")
    /**
     * Primitives first, then containers: eight names in all.
     */
    val PREDEFINED_TYPES = PRIMITIVE_TYPES + PREDEFINED_CONTAINER_TYPES

    /**
     * The annotation marks the string as ADL for the IDE; the sample shows comments, an
     * annotation, a bounded context, inheritance, fields and methods, and trimIndent strips the
     * shared leading indentation.
     */
    @Language("Adl")
    val CODE_SAMPLE = """
        // 行注释
        /**
         * 0.1语法验证
         * doc 注释
         */
        @displayName("用户限界上下文")
        BoundedContext User {
            Entity BaseEntity
            Entity User extends BaseEntity {
                `Struct`: String;
                id: Integer;
                userId: String
                addUser(user: User);
                getUser(userId: String): User;
                updateUser(
                    user: User,
                    test: String,
                    userId: Integer,
                )
                deleteUser()
            }
        }
    """.trimIndent()
}
