// Stand-in for IntelliJ's DocCommandGroupId.withGroupId(document, groupId), which the core's copy of
// DocCommandGroupId lacks: the group id of the commands that edit a document under one group (equal
// ids let the edits merge into one undo step). Built through the class's own private constructor.
@file:JvmName("DocCommandGroupIds")

package com.intellij.openapi.editor.actionSystem

import com.intellij.openapi.editor.Document

fun withGroupId(document: Document, groupId: Any): DocCommandGroupId {
    val constructor = DocCommandGroupId::class.java.getDeclaredConstructor(Document::class.java, Any::class.java)
    constructor.isAccessible = true
    return constructor.newInstance(document, groupId)
}
