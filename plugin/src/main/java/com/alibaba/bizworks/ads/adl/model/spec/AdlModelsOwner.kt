/*
 * Lets an owner add, remove and look up models by name through one replaceable list.
 */
package com.alibaba.bizworks.ads.adl.model.spec

/**
 * The owner of ADL models.
 *
 */
interface AdlModelsOwner {

	var models: List<AdlModel>

	fun addModel(model: AdlModel) {
		models = models + model
	}

	fun removeModelByName(name: String) {
		// Removes every model with that name, and lookup returns only the first match.
		models = models.filter { it.name != name }
	}

	fun findModelByName(name: String): AdlModel? {
		return models.firstOrNull { it.name == name }
	}
}
