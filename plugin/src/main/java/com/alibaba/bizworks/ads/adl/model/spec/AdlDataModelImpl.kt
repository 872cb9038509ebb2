/*
 * Keeps data-model state in plain properties, starting with no extended type and no fields, while
 * subclasses pass the element kind.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.type.AdlModelType

abstract class AdlDataModelImpl(
	kind: AdlElementKind
): AdlModelImpl(kind), AdlDataModel {
	override var extend: AdlModelType? = null

	override var fields: List<AdlField> = emptyList()
}
