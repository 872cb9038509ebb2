package com.alibaba.bizworks.ads.meta.lang.file

import org.javers.core.metamodel.annotation.DiffIgnoreProperties

/**
 * 领域事件
 */
@DiffIgnoreProperties("getCodeInformation")
class MdDomainEvent : MdAbsObject()
