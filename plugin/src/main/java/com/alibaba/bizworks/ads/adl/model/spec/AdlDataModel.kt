/*
 * Describes a data model as an optional extended type plus a read-only field list that each
 * mutator replaces with a new list.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.type.AdlModelType

/**
 * The model for data only model.
 *
 */
interface AdlDataModel : AdlModel {
	var extend: AdlModelType?

	/** List of fields */
	var fields: List<AdlField>

	fun addField(field: AdlField) {
		fields = fields.plus(field)
	}

	/**
	 * Removes every field with that name, not only the first.
	 */
	fun removeFiledByName(name: String) {
		fields = fields.filter { it.name != name }
	}

	fun findFieldByName(name: String): AdlField? {
		return fields.firstOrNull { it.name == name }
	}
}
