/*
 * Holds project-wide generation settings: base directory, author, comment date, a default merge
 * strategy and genDirMergeStrategy, all null by default.
 */
package com.alibaba.bizworks.generator.core.config

import com.alibaba.bizworks.generator.core.merge.GenMergeStrategy

data class GenGlobalConfig(
    var baseDir: String? = null,
    var author: String? = null,
    var commentDate: String? = null,
    
    var defaultMergeStrategy: GenMergeStrategy? = null,
    var genDirMergeStrategy: GenMergeStrategy? = null
)
