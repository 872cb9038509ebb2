/*
 * Holds one optional MybatisPlusConfig in the mybatisPlusFromDB property, null by default.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.config

import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model.MybatisPlusConfig

data class GeneratorConfig(
    var mybatisPlusFromDB: MybatisPlusConfig? = null,
)
