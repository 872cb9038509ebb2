/*
 * Records that one object subscribes to one domain event. Both are held as references, together
 * with a domain code and version.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.MdReference

/**
 * 订阅领域事件
 */
class MdDomainEventConsumer : MdAbsObject() {


    var domainCode: String? = null

    var domainVersion: String? = null

    /**
     * 哪个对象订阅领域事件
     */
    var structureObjectRef: MdReference? = null

    /**
     * 订阅哪个领域事件
     */
    var domainEventRef: MdReference? = null


}
