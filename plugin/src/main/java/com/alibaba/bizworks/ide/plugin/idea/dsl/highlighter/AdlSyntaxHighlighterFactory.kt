/*
 * Supplies the highlighter that the platform uses to color Adl files in the editor.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter

import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/**
 * Adl 语法高亮器工厂；
 *
 * 指示如何突出显示 Adl 文件中的语法元素
 *
 */
class AdlSyntaxHighlighterFactory: SyntaxHighlighterFactory() {
  /**
   * Project and file are ignored, so every Adl file gets the same coloring; a fresh instance is
   * returned on each call.
   */
  override fun getSyntaxHighlighter(project: Project?, virtualFile: VirtualFile?): SyntaxHighlighter {
    // 此处实现Adl语言的语法高亮器
    return AdlSyntaxHighlighter()
  }
}
