/*
 * Module-level bwaf contribution config that adds nothing to its abstract base.
 */
package com.alibaba.bizworks.generator.entity.bwaf.config

class BwafModuleConfig : AbsBwafContribConfig()
