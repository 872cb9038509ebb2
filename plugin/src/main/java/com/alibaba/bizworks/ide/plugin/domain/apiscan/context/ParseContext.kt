/*
 * Parse contexts form a chain through parent links, each carrying an element name, a PSI element
 * and Extensible props. Every lookup below starts at the receiver and climbs, so the nearest match
 * wins.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

import com.alibaba.bizworks.ide.common.ext.Extensible
import com.intellij.psi.PsiElement
import kotlin.reflect.KClass

/**
 * 上下文
 */
interface ParseContext<T : PsiElement> : Extensible {

    val elementName: String

    val parent: ParseContext<*>?

    val element: T
}

/**
 * 从当前上下文开始沿父级向上查找第一个满足条件的上下文
 */
fun ParseContext<*>.findContext(condition: (ParseContext<*>) -> Boolean): ParseContext<*>? {
    // Example: from a param inside a method inside a class, a ClassContext search tests param,
    // then method, then class. It returns null after the root.
    var exportContext: ParseContext<*>? = this
    while (exportContext != null) {
        if (condition(exportContext)) {
            return exportContext
        }
        exportContext = exportContext.parent
    }
    return null
}

@Suppress("UNCHECKED_CAST")
fun <T : ParseContext<*>> ParseContext<*>.findContext(condition: KClass<T>): T? {
    val context = findContext { condition.isInstance(it) }
    return context as? T
}

fun ParseContext<*>.classContext(): ClassContext? {
    return findContext(ClassContext::class)
}

fun ParseContext<*>.methodContext(): MethodContext? {
    return findContext(MethodContext::class)
}

fun ParseContext<*>.paramContext(): ParamContext? {
    return findContext(ParamContext::class)
}

fun ParseContext<*>.fieldContext(): FieldContext? {
    return findContext(FieldContext::class)
}

/**
 * 查找属性，当前上下文没有时沿父级向上查找
 */
@Suppress("UNCHECKED_CAST")
fun <T> ParseContext<*>.findProp(attr: String): T? {
    // A prop on an inner context shadows the same key further up the chain. The cast is unchecked,
    // so a wrong T fails only where the value is used.
    val prop: Any? = getProp(attr)
    prop?.let { return it as T }
    parent?.findProp<T>(attr)?.let { return it }
    return null
}
