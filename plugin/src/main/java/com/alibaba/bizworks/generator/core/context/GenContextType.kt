package com.alibaba.bizworks.generator.core.context

/**
 * Scopes run from widest, PROJECT, to narrowest, SNIPPET.
 */
enum class GenContextType {
    // 项目级别
    PROJECT,

    // 组件级别（通常是一个文件）
    COMPONENT,

    // 文件级别
    FILE,

    // 片段级别（比如代码块、模板块等）
    SNIPPET
    ;
}
