/*
 * Top-level wrappers that forward to the DataModelUtils guards, so callers need no object
 * qualifier.
 */
@file:JvmName("DataModelUtilsKt")

package com.alibaba.bizworks.ide.common.datamodel

inline fun dataModel(action: () -> Unit) {
    DataModelUtils.dataModel(action)
}

inline fun modelMapping(action: () -> Unit) {
    DataModelUtils.modelMapping(action)
}

inline fun multiLevelEAxt(action: () -> Unit) {
    DataModelUtils.multiLevelExt(action)
}
