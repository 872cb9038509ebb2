package com.alibaba.bizworks.generator.core.context

/**
 * Default project gen context
 *
 * @constructor Create empty Default project gen context
 */
class DefaultProjectGenContext : ProjectGenContext()
