/*
 * Root contribution context; adds nothing beyond the shared base behaviour.
 */
package com.alibaba.bizworks.generator.entity.bwaf.context

class EntityBwafRootContribContext : AbsEntityBwafContribContext() {

}
