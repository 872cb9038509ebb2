/*
 * Looks up, on every call, the IntelliJ Document that backs the editor form's file. A missing
 * document is reported as a logged config error instead of returning null.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.BizWorksYamlInvalidException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager

internal class BizWorksEditorFormDocumentLookup(private val editorForm: BizWorksEditorForm) : () -> Document {

    override fun invoke(): Document {
        val documentManager: FileDocumentManager = FileDocumentManager.getInstance()
        val configDocument: Document? = documentManager.getDocument(editorForm.file)
        // With no document for the file, logError runs first, then the exception is thrown with
        // the file path.
        if (configDocument == null) {
            throw BizWorksYamlInvalidException("读取配置时未正确获取到 ${editorForm.file.path} 对应的 document！请刷新文件状态，重新编辑。").logError()
        }
        return configDocument
    }

}
