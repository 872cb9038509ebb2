package com.alibaba.bizworks.generator.core.config

/** Project metadata */
data class ProjectMetadata(
    var basePackage: String? = "com.alibaba.bizworks.sample",
)
