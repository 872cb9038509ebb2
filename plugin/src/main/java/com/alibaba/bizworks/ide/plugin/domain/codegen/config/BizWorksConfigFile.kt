/*
 * Root of a config file, holding one nullable bizworks section.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.config

data class BizWorksConfigFile(
    var bizworks: BizworksConfig? = null
)
