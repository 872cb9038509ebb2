/*
 * A named, typed field of a data model that can carry annotations. Its equality is structural, so
 * list operations that rely on equals, such as minus or contains, match fields by content and not
 * by instance.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.type.AdlType

/**
 * The field of data model
 *
 */
class AdlField: AbstractAdlAnnotationOwner(), AdlMember {
	override val elementKind = AdlElementKind.FIElD

	/** Field name */
	var name: String? = null

	/** Field data type */
	var type: AdlType? = null

	/**
	 * The superclass check must pass first; then name and type are compared, where two null values
	 * count as equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AdlField) return false
		if (!super.equals(other)) return false

		if (name != other.name) return false
		if (type != other.type) return false

		return true
	}

	/**
	 * Each step multiplies by 31 and adds the next part, with null name or type adding 0.
	 */
	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + (name?.hashCode() ?: 0)
		result = 31 * result + (type?.hashCode() ?: 0)
		return result
	}


}
