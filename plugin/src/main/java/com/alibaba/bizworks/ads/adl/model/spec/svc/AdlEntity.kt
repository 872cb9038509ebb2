package com.alibaba.bizworks.ads.adl.model.spec.svc

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.spec.AdlDataSvcModelImpl

/**
 * ADL 实体。
 *
 * ADL 实体适用[数据领域服务]。
 */
class AdlEntity : AdlDataSvcModelImpl(AdlElementKind.ENTITY), AdlRelationshipOwner {
    /**
     * 关系列表。
     */
    override var relationships: List<AdlRelationship> = emptyList()

}
