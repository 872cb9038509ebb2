package com.alibaba.bizworks.generator.core.context

import com.alibaba.bizworks.generator.core.desc.GenDescription

/**
 * Project gen context
 *
 * @param genDescription 当前生成用的描述信息
 * @constructor Create empty Project gen context
 */
abstract class ProjectGenContext(
    genDescription: GenDescription? = null
) : AbsGenContext(GenContextType.PROJECT, genDescription)
