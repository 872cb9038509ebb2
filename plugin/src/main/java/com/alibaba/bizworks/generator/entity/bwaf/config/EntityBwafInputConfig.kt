/*
 * Input for entity-bwaf generation: meta info mapped by fully qualified name, Java file models and
 * file paths, each empty by default.
 */
package com.alibaba.bizworks.generator.entity.bwaf.config

import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.meta.support.model.MetaInfo
import com.alibaba.bizworks.generator.core.config.InputConfig

data class EntityBwafInputConfig(
    var fqnToMetaMap: Map<String, MetaInfo> = emptyMap(),

    var javaFiles: List<JavaFile> = emptyList(),

    var filePaths: List<String> = emptyList()
) : InputConfig()
