// Stand-in for the IDE's CommandProcessor.executeCommand overload with an undo policy and a document
// (the core's CommandProcessor has only the four-argument form): runs the command through that form;
// this host keeps no undo history, so the policy and the document change nothing.
@file:JvmName("CommandsKt")

package com.intellij.openapi.command

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project

fun CommandProcessor.executeCommand(
    project: Project?,
    runnable: Runnable,
    name: String?,
    groupId: Any?,
    confirmationPolicy: UndoConfirmationPolicy,
    document: Document?,
) {
    executeCommand(project, runnable, name, groupId)
}
