/*
 * Collects the top-level models and relationships of one named, namespaced file, with add sorting
 * a single element into the right list.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelationship
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelationshipOwner

class AdlFile: AdlModelsOwner, AdlRelationshipOwner {

	var name: String? = null

	var namespace: String? = null

	override var models: List<AdlModel> = emptyList()

	override var relationships: List<AdlRelationship> = emptyList()

	/**
	 * An element that is both a model and a relationship goes only to models, because the first
	 * matching branch wins.
	 */
	fun add(element: AdlElement) {
		when(element) {
			is AdlModel -> addModel(element)
			is AdlRelationship -> addRelationship(element)
			else -> throw IllegalArgumentException("Unsupported element type: ${element.javaClass.name}")
		}
	}

}
