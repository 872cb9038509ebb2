/*
 * Extensions that match a metadata file's module against a module value object and give a
 * localized display name for a metadata kind.
 */
package com.alibaba.bizworks.ide.plugin.domain.meta

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.snakeToLowerCamelCase
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle

fun MdFile.isModuleMatch(moduleVO: ModuleVO?): Boolean {
    // A null moduleVO matches a file whose module is null, since both comparisons are then null
    // against null.
    return moduleVO?.moduleCode == module?.name
            && moduleVO?.projectCode == module?.projectCode
}

val MdKind.displayName: String
    get() = MsgBundle.message("group.names.bizworks.${this.name.snakeToLowerCamelCase()}")
