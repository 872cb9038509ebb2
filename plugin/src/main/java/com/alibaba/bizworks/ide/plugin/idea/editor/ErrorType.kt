/*
 * Lists three error kinds, separating format errors from create and update errors.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

enum class ErrorType {
    INCORRECT_FORMAT,
    CREATE,
    UPDATE
}
