/*
 * Names the three kinds of metadata change: add, update and delete.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

enum class MetaChangeType {
    ADD, UPDATE, DELETE
}
