/*
 * A named function with a return type and an ordered parameter list that can carry annotations.
 * Like fields, parameters are held in a read-only list that each mutator swaps for a new one.
 * Removal by name drops every match, but removal by object uses equals and drops only the first
 * equal entry.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.type.AdlType

class AdlFunction: AbstractAdlAnnotationOwner(), AdlMember {
	override val elementKind: AdlElementKind = AdlElementKind.FUNCTION

	var name: String? = null

	var type: AdlType? = null

	var parameters: List<AdlParameter> = emptyList()

	fun addParameter(parameter: AdlParameter) {
		parameters = parameters.plus(parameter)
	}

	fun removeParameterByName(name: String) {
		parameters = parameters.filter { it.name != name }
	}

	fun findParameterByName(name: String): AdlParameter? {
		return parameters.firstOrNull { it.name == name }
	}

	/**
	 * Removes only the first parameter equal to the argument, so a duplicate stays.
	 */
	fun removeParameter(parameter: AdlParameter) {
		parameters = parameters.minus(parameter)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AdlFunction) return false
		if (!super.equals(other)) return false

		if (name != other.name) return false
		if (type != other.type) return false
		// List equality compares element by element, so the same parameters in a different order
		// make the functions unequal.
		if (parameters != other.parameters) return false

		return true
	}

	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + (name?.hashCode() ?: 0)
		result = 31 * result + (type?.hashCode() ?: 0)
		result = 31 * result + parameters.hashCode()
		return result
	}


}
