/*
 * Read action that fetches the IntelliJ Document backing the editor's file, throwing a logged
 * BizWorksYamlInvalidException when none is available.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.BizWorksYamlInvalidException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Computable

internal class BizWorksEditorFormDocumentReadAction(

    private val editor: BizWorksEditorForm

) : Computable<Document?> {
    override fun compute(): Document {
        val document = FileDocumentManager.getInstance()
            .getDocument(editor.file)
        // Throwing here lets compute return a non-null Document even though the Computable type
        // allows null.
        if (document == null) {
            throw BizWorksYamlInvalidException(
                "读取配置时未正确获取到 ${editor.file.path} 对应的 document！请刷新文件状态，重新编辑。"
            ).logError()
        }
        return document
    }
}
