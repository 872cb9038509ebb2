/*
 * Struct data model that owns relationships; the list starts empty and the owner helpers replace
 * it.
 */
package com.alibaba.bizworks.ads.adl.model.spec.svc

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.spec.AdlDataModelImpl

class AdlStruct : AdlDataModelImpl(AdlElementKind.STRUCT), AdlRelationshipOwner {

    override var relationships: List<AdlRelationship> = emptyList()

}
