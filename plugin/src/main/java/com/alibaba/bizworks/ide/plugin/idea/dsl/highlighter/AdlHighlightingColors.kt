/*
 * Defines the editor text-attribute keys for ADL source. Each key pairs a stable external name,
 * which color schemes store settings under, with an optional fallback key whose colors it takes
 * when a scheme sets nothing for that name. Every key is built once through attrKey when the
 * object is first accessed, then read as a constant. Several keys fall back to other keys in this
 * object, forming chains such as MODEL_KEYWORDS to KEYWORD to the Java keyword color, so a key
 * used as a fallback must stay declared above its users.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter

import com.intellij.ide.highlighter.JavaHighlightingColors
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.HighlighterColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.colors.createTextAttributesKey

/**
 * ADL 语法高亮颜色配置
 * 
 * 定义 ADL 语言的各种语法元素颜色
 */
object AdlHighlightingColors {
    // 关键字
    val KEYWORD: TextAttributesKey = attrKey("Adl_KEYWORD", JavaHighlightingColors.KEYWORD)

    // 类型相关关键字
    val TYPE_KEYWORDS: TextAttributesKey = attrKey("Adl_TYPE_KEYWORDS", DefaultLanguageHighlighterColors.CONSTANT)

    // 模型相关关键字
    val MODEL_KEYWORDS: TextAttributesKey = attrKey("Adl_MODEL_KEYWORDS", KEYWORD)

    // 数字
    val NUMBER: TextAttributesKey = attrKey("Adl_NUMBER", DefaultLanguageHighlighterColors.NUMBER)

    // 字符串
    val STRING: TextAttributesKey = attrKey("Adl_STRING", DefaultLanguageHighlighterColors.STRING)

    /**
     * Valid and invalid escapes get separate keys with separate platform fallbacks, so a scheme
     * can color a bad escape differently from the string around it.
     */
    val STRING_ESCAPE: TextAttributesKey = attrKey(
        "Adl_STRING_ESCAPE",
        DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE
    )

    val INVALID_STRING_ESCAPE: TextAttributesKey = attrKey(
        "Adl_INVALID_STRING_ESCAPE",
        DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE
    )

    // 括号
    val PARENTHESES: TextAttributesKey = attrKey("Adl_PARENTHESIS", DefaultLanguageHighlighterColors.PARENTHESES)

    val BRACES: TextAttributesKey = attrKey("Adl_BRACES", DefaultLanguageHighlighterColors.BRACES)

    val BRACKETS: TextAttributesKey = attrKey("Adl_BRACKETS", DefaultLanguageHighlighterColors.BRACKETS)

    /**
     * No fallback is given, so this key inherits nothing and looks like plain text unless a color
     * scheme defines its external name; the same holds for every key below that is created with a
     * name only.
     */
    val FUNCTION_LITERAL_BRACES_AND_ARROW: TextAttributesKey = attrKey("Adl_FUNCTION_LITERAL_BRACES_AND_ARROW")

    // 分隔符
    val COMMA: TextAttributesKey = attrKey("Adl_COMMA", DefaultLanguageHighlighterColors.COMMA)

    val SEMICOLON: TextAttributesKey = attrKey("Adl_SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON)

    val COLON: TextAttributesKey = attrKey("Adl_COLON")

    val DOUBLE_COLON: TextAttributesKey = attrKey("Adl_DOUBLE_COLON")

    val DOT: TextAttributesKey = attrKey("Adl_DOT", DefaultLanguageHighlighterColors.DOT)

    /**
     * SAFE_ACCESS and DOT share the platform dot color as fallback but keep separate external
     * names, so a scheme can still tell them apart.
     */
    val SAFE_ACCESS: TextAttributesKey = attrKey("Adl_SAFE_ACCESS", DefaultLanguageHighlighterColors.DOT)

    val QUEST: TextAttributesKey = attrKey("Adl_QUEST")

    /**
     * Arrows fall back to this object's PARENTHESES rather than to a platform default, so changing
     * the parentheses color also recolors arrows that have no setting of their own.
     */
    val ARROW: TextAttributesKey = attrKey("Adl_ARROW", PARENTHESES)

    // 注释
    val LINE_COMMENT: TextAttributesKey = attrKey("Adl_LINE_COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT)

    val BLOCK_COMMENT: TextAttributesKey = attrKey("Adl_BLOCK_COMMENT", DefaultLanguageHighlighterColors.BLOCK_COMMENT)

    val DOC_COMMENT: TextAttributesKey = attrKey("Adl_DOC_COMMENT", DefaultLanguageHighlighterColors.DOC_COMMENT)

    // 操作符
    val OPERATOR_SIGN: TextAttributesKey = attrKey("Adl_OPERATION_SIGN", DefaultLanguageHighlighterColors.OPERATION_SIGN)

    // Annotation
    val ANNOTATION: TextAttributesKey = attrKey("Adl_ANNOTATION", JavaHighlightingColors.ANNOTATION_NAME_ATTRIBUTES)

    /**
     * Falls back to KEYWORD, which must remain declared earlier in the object so that it is
     * already initialized when this initializer runs.
     */
    val BUILTIN_ANNOTATION: TextAttributesKey = attrKey("Adl_BUILTIN_ANNOTATION", KEYWORD)

    val ANNOTATION_ATTRIBUTE: TextAttributesKey = attrKey(
        "Adl_ANNOTATION_ATTRIBUTE",
        JavaHighlightingColors.ANNOTATION_ATTRIBUTE_NAME_ATTRIBUTES
    )

    // 类相关
    val CLASS: TextAttributesKey = attrKey("Adl_CLASS", DefaultLanguageHighlighterColors.CLASS_NAME)

    val TYPE_PARAMETER: TextAttributesKey = attrKey(
        "Adl_TYPE_PARAMETER",
        JavaHighlightingColors.TYPE_PARAMETER_NAME_ATTRIBUTES
    )

    /**
     * Unlike OBJECT below, this goes straight to the platform class-name color, so settings made
     * for Adl_CLASS do not reach abstract classes.
     */
    val ABSTRACT_CLASS: TextAttributesKey = attrKey("Adl_ABSTRACT_CLASS", DefaultLanguageHighlighterColors.CLASS_NAME)

    /**
     * Two-step chain from OBJECT to CLASS to the platform class-name color; a scheme entry for
     * Adl_CLASS therefore also colors objects, type aliases, type references and model names that
     * lack entries of their own.
     */
    val OBJECT: TextAttributesKey = attrKey("Adl_OBJECT", CLASS)

    val ENUM: TextAttributesKey = attrKey("Adl_ENUM", JavaHighlightingColors.ENUM_NAME_ATTRIBUTES)

    val ENUM_ENTRY: TextAttributesKey = attrKey("Adl_ENUM_ENTRY", DefaultLanguageHighlighterColors.STATIC_FIELD)

    val TYPE_ALIAS: TextAttributesKey = attrKey("Adl_TYPE_ALIAS", CLASS)

    val TYPE_REF: TextAttributesKey = attrKey("Adl_TYPE_REF", CLASS)

    val MODEL_NAME: TextAttributesKey = attrKey("Adl_MODEL_NAME", CLASS)

    // 字段与函数名称
    val FIELD_NAME: TextAttributesKey = attrKey("Adl_FIELD_NAME", DefaultLanguageHighlighterColors.INSTANCE_FIELD)

    val FUNCTION_NAME: TextAttributesKey = attrKey("Adl_FUNCTION_NAME", DefaultLanguageHighlighterColors.FUNCTION_DECLARATION)

    val FUNCTION_PARAM_NAME: TextAttributesKey = attrKey("Adl_FUNCTION_PARAM_NAME", DefaultLanguageHighlighterColors.PARAMETER)

    // 关系相关
    val REL_TYPE_KEYWORDS: TextAttributesKey = attrKey("Adl_REL_KEY_WORD", KEYWORD)

    /**
     * REL_TYPE_KEYWORDS, this key and REL_LINK_KEYWORDS are all created with the external name
     * Adl_REL_KEY_WORD, so a color scheme holds one setting under that name for all three.
     */
    val REL_CARDINALITY_KEYWORDS: TextAttributesKey = attrKey("Adl_REL_KEY_WORD", KEYWORD)

    val REL_LINK_KEYWORDS: TextAttributesKey = attrKey("Adl_REL_KEY_WORD", KEYWORD)

    // 变量相关
    val MUTABLE_VARIABLE: TextAttributesKey = attrKey("Adl_MUTABLE_VARIABLE")

    val LOCAL_VARIABLE: TextAttributesKey = attrKey("Adl_LOCAL_VARIABLE", DefaultLanguageHighlighterColors.LOCAL_VARIABLE)

    val PARAMETER: TextAttributesKey = attrKey("Adl_PARAMETER", DefaultLanguageHighlighterColors.PARAMETER)

    val WRAPPED_INTO_REF: TextAttributesKey = attrKey("Adl_WRAPPED_INTO_REF", DefaultLanguageHighlighterColors.CLASS_NAME)

    // 属性调用相关
    val INSTANCE_PROPERTY: TextAttributesKey = attrKey("Adl_INSTANCE_PROPERTY", DefaultLanguageHighlighterColors.INSTANCE_FIELD)

    val PACKAGE_PROPERTY: TextAttributesKey = attrKey("Adl_PACKAGE_PROPERTY", DefaultLanguageHighlighterColors.STATIC_FIELD)

    val BACKING_FIELD_VARIABLE: TextAttributesKey = attrKey("Adl_BACKING_FIELD_VARIABLE")

    val EXTENSION_PROPERTY: TextAttributesKey = attrKey("Adl_EXTENSION_PROPERTY", DefaultLanguageHighlighterColors.STATIC_FIELD)

    /**
     * Chains SYNTHETIC_EXTENSION_PROPERTY to EXTENSION_PROPERTY to the platform static-field
     * color, so it follows extension properties unless set separately.
     */
    val SYNTHETIC_EXTENSION_PROPERTY: TextAttributesKey = attrKey("Adl_SYNTHETIC_EXTENSION_PROPERTY", EXTENSION_PROPERTY)

    val DYNAMIC_PROPERTY_CALL: TextAttributesKey = attrKey("Adl_DYNAMIC_PROPERTY_CALL")

    val ANDROID_EXTENSIONS_PROPERTY_CALL: TextAttributesKey = attrKey("Adl_ANDROID_EXTENSIONS_PROPERTY_CALL")

    val INSTANCE_PROPERTY_CUSTOM_PROPERTY_DECLARATION: TextAttributesKey = attrKey(
        "Adl_INSTANCE_PROPERTY_CUSTOM_PROPERTY_DECLARATION",
        INSTANCE_PROPERTY
    )

    val PACKAGE_PROPERTY_CUSTOM_PROPERTY_DECLARATION: TextAttributesKey = attrKey(
        "Adl_PACKAGE_PROPERTY_CUSTOM_PROPERTY_DECLARATION",
        PACKAGE_PROPERTY
    )

    /**
     * The external name differs from the property name. Schemes store colors under the string, so
     * renaming the property keeps saved colors, while editing the string makes them fall back to
     * PARAMETER.
     */
    val FUNCTION_LITERAL_DEFAULT_PARAMETER: TextAttributesKey = attrKey(
        "Adl_CLOSURE_DEFAULT_PARAMETER",
        PARAMETER
    )

    // 函数相关
    val FUNCTION_DECLARATION: TextAttributesKey = attrKey("Adl_FUNCTION_DECLARATION", DefaultLanguageHighlighterColors.FUNCTION_DECLARATION)

    val FUNCTION_CALL: TextAttributesKey = attrKey("Adl_FUNCTION_CALL", DefaultLanguageHighlighterColors.FUNCTION_CALL)

    val PACKAGE_FUNCTION_CALL: TextAttributesKey = attrKey("Adl_PACKAGE_FUNCTION_CALL", DefaultLanguageHighlighterColors.STATIC_METHOD)

    val EXTENSION_FUNCTION_CALL: TextAttributesKey = attrKey("Adl_EXTENSION_FUNCTION_CALL", DefaultLanguageHighlighterColors.STATIC_METHOD)

    /**
     * External name is Adl_CONSTRUCTOR, not Adl_CONSTRUCTOR_CALL; scheme entries must use this
     * string.
     */
    val CONSTRUCTOR_CALL: TextAttributesKey = attrKey("Adl_CONSTRUCTOR", DefaultLanguageHighlighterColors.FUNCTION_CALL)

    val DYNAMIC_FUNCTION_CALL: TextAttributesKey = attrKey("Adl_DYNAMIC_FUNCTION_CALL")

    /**
     * Chains to this object's FUNCTION_CALL and from there to the platform call color.
     */
    val SUSPEND_FUNCTION_CALL: TextAttributesKey = attrKey("Adl_SUSPEND_FUNCTION_CALL", FUNCTION_CALL)

    val VARIABLE_AS_FUNCTION_CALL: TextAttributesKey = attrKey("Adl_VARIABLE_AS_FUNCTION")

    val VARIABLE_AS_FUNCTION_LIKE_CALL: TextAttributesKey = attrKey("Adl_VARIABLE_AS_FUNCTION_LIKE")

    // 特殊
    val BAD_CHARACTER: TextAttributesKey = attrKey("Adl_BAD_CHARACTER", HighlighterColors.BAD_CHARACTER)

    /**
     * The smart-cast and smart-constant keys have no fallback, so they stay unstyled until a
     * scheme names them.
     */
    val SMART_CAST_VALUE: TextAttributesKey = attrKey("Adl_SMART_CAST_VALUE")

    val SMART_CONSTANT: TextAttributesKey = attrKey("Adl_SMART_CONSTANT")

    val SMART_CAST_RECEIVER: TextAttributesKey = attrKey("Adl_SMART_CAST_RECEIVER")

    val LABEL: TextAttributesKey = attrKey("Adl_LABEL", DefaultLanguageHighlighterColors.LABEL)

    val DEBUG_INFO: TextAttributesKey = attrKey("Adl_DEBUG_INFO")

    val RESOLVED_TO_ERROR: TextAttributesKey = attrKey("Adl_RESOLVED_TO_ERROR")

    /**
     * Has no fallback, so a named argument shows no color of its own unless a scheme defines
     * Adl_NAMED_ARGUMENT.
     */
    val NAMED_ARGUMENT: TextAttributesKey = attrKey("Adl_NAMED_ARGUMENT")

    /**
     * 创建 TextAttributesKey 的辅助方法
     */
    private fun attrKey(externalName: String, fallback: TextAttributesKey? = null): TextAttributesKey {
        // Delegates to the platform factory and leaves the fallback null when none is passed. For
        // example, attrKey("Adl_DOT", DefaultLanguageHighlighterColors.DOT) gives a key that, when
        // the active scheme has no Adl_DOT entry, renders with that scheme's dot color.
        return createTextAttributesKey(externalName, fallback)
    }
}
