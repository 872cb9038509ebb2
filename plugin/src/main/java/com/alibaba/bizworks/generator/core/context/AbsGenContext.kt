package com.alibaba.bizworks.generator.core.context

import com.alibaba.bizworks.generator.core.desc.GenDescription

import java.nio.file.Path

/**
 * Absctract gen context
 *
 * @property type
 * @property genDescription 当前生成用的描述信息
 * @constructor Create abstract of gen context
 */
abstract class AbsGenContext(
    override val type: GenContextType,
    var genDescription: GenDescription? = null
) : GenContext {

    /**
     * Starts null and is only set after construction, so readers must handle null.
     */
    var rootPath: Path? = null

}
