/*
 * Value object model of kind VALUE_OBJECT that also owns relationships, starting from an empty
 * list.
 */
package com.alibaba.bizworks.ads.adl.model.spec.svc

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.spec.AdlDataSvcModelImpl

class AdlValueObject : AdlDataSvcModelImpl(AdlElementKind.VALUE_OBJECT), AdlRelationshipOwner {

    override var relationships: List<AdlRelationship> = emptyList()

}
