/*
 * Holds the state for a model that is both data and service: fields and functions start empty, and
 * the extended type starts null.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.type.AdlModelType

abstract class AdlDataSvcModelImpl(
	kind: AdlElementKind
): AdlModelImpl(kind), AdlDataModel, AdlSvcModel {

	override var extend: AdlModelType? = null

	override var fields: List<AdlField> = emptyList()

	override var functions: List<AdlFunction> = emptyList()

}
