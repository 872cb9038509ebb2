package com.alibaba.bizworks.ide.plugin.domain.apiscan.parser

// FIXME RENAME IT
data class ApiFolderCoreInfo(
    @Deprecated(
        message = "代码扫描不扫描 code"
    )
    val name: String?,
    var fullFolderName: String? = null,
    var displayName: String? = null,
    var desc: String? = null,
    var scanSource: ApiScanSource? = null
)
