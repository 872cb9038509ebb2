package com.alibaba.bizworks.generator.core.config

import com.fasterxml.jackson.annotation.JsonProperty

/** Single component scaffold configuration. */
data class ScaffoldComponentConfig(
    /** Source directory */
    var sourceDir: String? = null,

    /** Target package name */
    @JsonProperty("package")
    var pkg: String? = null,

    /** Merge strategy */
    var mergeStrategy: String? = null,

    /** Whether to generate this component */
    var generate: String? = null,

    /** Whether to enable this component */
    var enable: String? = null,

    /** Whether the name of the component is taken from the entity name */
    var nameFromEntity: String? = null,

    /** Component name */
    var name: String? = null,
)
