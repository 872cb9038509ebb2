/*
 * Classifies scan errors. ScanError uses NORMAL when no type is given.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

/**
 * 扫描错误类型
 */
enum class ScanErrorType {
    /**
     * 一般错误
     */
    NORMAL,

    CLASS_NAME_CONFLICT,

    METHOD_NAME_CONFLICT,

    RELATION_ANNOTATION_ERROR
}
