/*
 * Registers Adl on the editor color scheme settings. It tells the settings UI which
 * AdlHighlightingColors keys a user may recolor, under grouped display names, and supplies sample
 * text that is colored with AdlSyntaxHighlighter so the preview follows the user's choices. The
 * descriptors and the highlighter refer to the same keys, which is what links a color picked here
 * to the tokens in the preview and in the editor.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter

import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlConstants
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.ANNOTATION
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.ANNOTATION_ATTRIBUTE
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.BLOCK_COMMENT
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.BRACES
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.BRACKETS
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.BUILTIN_ANNOTATION
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.COLON
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.COMMA
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.DOC_COMMENT
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.DOT
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.FIELD_NAME
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.FUNCTION_NAME
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.FUNCTION_PARAM_NAME
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.INVALID_STRING_ESCAPE
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.KEYWORD
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.LINE_COMMENT
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.MODEL_KEYWORDS
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.MODEL_NAME
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.NUMBER
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.OPERATOR_SIGN
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.PARENTHESES
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.SEMICOLON
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.STRING
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.STRING_ESCAPE
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.TYPE_KEYWORDS
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.TYPE_REF
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import icons.BizWorksIcons
import javax.swing.Icon

/**
 * Adl配色设置页面
 *
 */
class AdlColorSettingsPage : ColorSettingsPage {

  /**
   * Icon shown beside the Adl entry in the color scheme list; it is shared with the other DSL
   * parts through BizWorksIcons.
   */
  override fun getIcon(): Icon? = BizWorksIcons.DSL_ICON

  /**
   * Only keys listed here can be edited by the user on this page, and the list order is the order
   * shown. The settings UI treats "//" in a display name as a group separator. For example,
   * "关键字//模型声明" appears as the leaf 模型声明 under the group 关键字. "数字" has no separator, so it is a
   * top-level entry.
   */
  override fun getAttributeDescriptors(): Array<AttributesDescriptor> {
    // Shared group name for the two keyword entries, so both land in the same tree node.
    val prefix = "关键字"
    return arrayOf(
      AttributesDescriptor("$prefix//模型声明", MODEL_KEYWORDS),
      AttributesDescriptor("$prefix//常规关键字", KEYWORD),
      AttributesDescriptor("模型与类型//基础类型", TYPE_KEYWORDS),
      AttributesDescriptor("模型与类型//模型类型引用", TYPE_REF),
      AttributesDescriptor("模型与类型//模型名", MODEL_NAME),
      AttributesDescriptor("模型与类型//字段名", FIELD_NAME),
      AttributesDescriptor("模型与类型//函数名", FUNCTION_NAME),
      AttributesDescriptor("模型与类型//函数参数", FUNCTION_PARAM_NAME),
      AttributesDescriptor("注解//内置注解名", BUILTIN_ANNOTATION),
      AttributesDescriptor("注解//注解名", ANNOTATION),
      AttributesDescriptor("注解//注解属性名", ANNOTATION_ATTRIBUTE),
      AttributesDescriptor("括号与操作符//圆括号", PARENTHESES),
      AttributesDescriptor("括号与操作符//方括号", BRACKETS),
      AttributesDescriptor("括号与操作符//花括号", BRACES),
      AttributesDescriptor("括号与操作符//分号", SEMICOLON),
      AttributesDescriptor("括号与操作符//点", DOT),
      AttributesDescriptor("括号与操作符//逗号", COMMA),
      AttributesDescriptor("括号与操作符//冒号", COLON),
      AttributesDescriptor("括号与操作符//操作符", OPERATOR_SIGN),
      AttributesDescriptor("注释//行注释", LINE_COMMENT),
      AttributesDescriptor("注释//块注释", BLOCK_COMMENT),
      AttributesDescriptor("注释//文档注释", DOC_COMMENT),
      AttributesDescriptor("数字", NUMBER),
      AttributesDescriptor("字符串//字符文本", STRING),
      AttributesDescriptor("字符串//转义内容", STRING_ESCAPE),
      AttributesDescriptor("字符串//不合法转义内容", INVALID_STRING_ESCAPE)
    )
  }

  /**
   * An empty array means the page offers no plain color settings, only the text attribute keys
   * above.
   */
  override fun getColorDescriptors(): Array<ColorDescriptor> {
    // 可以添加颜色选择器
    return ColorDescriptor.EMPTY_ARRAY
  }

  /**
   * Title of this page in the color scheme settings list.
   */
  override fun getDisplayName(): String {
    return "Adl"
  }

  /**
   * A new highlighter on each call. The demo text is colored through the same token-to-key map the
   * editor uses, so the preview matches real Adl files.
   */
  override fun getHighlighter(): SyntaxHighlighter {
    // 此处实现Lexer与PsiElement的样式高亮器
    return AdlSyntaxHighlighter()
  }

  /**
   * The sample must be valid input for AdlLexerAdapter, or its tokens will not map to the keys
   * listed above.
   */
  override fun getDemoText(): String {
    // 这里的代码将在设置页面中显示
    return AdlConstants.CODE_SAMPLE
  }

  /**
   * Returning null means the demo text carries no custom markup tags. The preview is colored only
   * by the lexer-based highlighter, so only keys reached through its token map appear colored
   * there.
   */
  override fun getAdditionalHighlightingTagToDescriptorMap(): Map<String, TextAttributesKey>? {
    // 用于将自定义标签与配色属性描述符的映射
    return null
  }
}
