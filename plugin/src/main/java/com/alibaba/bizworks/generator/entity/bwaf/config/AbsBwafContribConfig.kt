/*
 * Abstract base shared by the bwaf class and module configs; adds no members.
 */
package com.alibaba.bizworks.generator.entity.bwaf.config

import com.alibaba.bizworks.generator.core.config.GenContribConfig

abstract class AbsBwafContribConfig : GenContribConfig()
