package com.alibaba.bizworks.generator.core.context

/**
 * Default contrib gen context
 *
 * @constructor Create empty Default contrib gen context
 */
class DefaultContribGenContext : ContribGenContext()
