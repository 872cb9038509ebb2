/*
 * Holds optional output paths for each generated file kind, used by MpPackageConfig.toMpConfig.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

data class MpPathInfo(
    var controller: String? = null,

    var entity: String? = null,
    var mapper: String? = null,

    var parent: String? = null,
    var service: String? = null,
    var serviceImpl: String? = null,
    var xml: String? = null
)
