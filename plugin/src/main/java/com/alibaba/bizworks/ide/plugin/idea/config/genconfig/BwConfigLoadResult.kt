/*
 * Records the outcome of one config load: a missing file blocks only when errorIfNotExist is set,
 * a parse error always blocks, and errorItems never change success.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.genconfig

data class BwConfigLoadResult<T>(
        // 配置成功时，config 为有效值
        var config: T? = null,

        var message: String = "",

        // 是否要求配置属性必须存在？如果为 true，配置项不存在，需要告警
        var errorIfNotExist: Boolean = false,
        // 文件是否不存在？配置项不存在
        var fileNotExist: Boolean = false,
        // 是否配置文件解析错误？
        var fileParseError: Boolean = false,

        // 解析错误的问题项
        var errorItems: List<ConfigErrorItem> = emptyList()
) {
    /**
     * A missing file alone is tolerated unless existence was required.
     */
    private fun hasFileExistError(): Boolean {
        return errorIfNotExist && fileNotExist
    }

    fun hasBlockError(): Boolean {
        return hasFileExistError() || fileParseError
    }

    /**
     * Always the opposite of hasBlockError.
     */
    fun isSuccess(): Boolean {
        return !hasFileExistError() && !fileParseError
    }

    /**
     * Lists each item's data-class toString, one per line.
     */
    fun detailMessage(): String {
        if (errorItems.isEmpty()) {
            return ""
        }
        return errorItems.joinToString("\n")
    }
}
