/*
 * Models a bounded context that owns both a model list and a relationship list, and routes a
 * generic element into the matching one.
 */
package com.alibaba.bizworks.ads.adl.model.spec.svc

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.spec.AdlElement
import com.alibaba.bizworks.ads.adl.model.spec.AdlModel
import com.alibaba.bizworks.ads.adl.model.spec.AdlModelImpl
import com.alibaba.bizworks.ads.adl.model.spec.AdlModelsOwner

/**
 * ADL 边界上下文。
 */
class AdlBoundedContext : AdlModelImpl(AdlElementKind.BOUNDED_CONTEXT), AdlModelsOwner, AdlRelationshipOwner {

    /**
     * ADL 模型列表。
     */
    override var models: List<AdlModel> = emptyList()

    /**
     * ADL 关系列表。
     */
    override var relationships: List<AdlRelationship> = emptyList()

    /**
     * Dispatches on runtime type: a model goes through addModel and a relationship through
     * addRelationship, with the model check first; any other element throws
     * IllegalArgumentException naming its class.
     */
    fun add(element: AdlElement) {
        when (element) {
            is AdlModel -> addModel(element)
            is AdlRelationship -> addRelationship(element)
            else -> throw IllegalArgumentException("Unsupported element type: ${element.javaClass.name}")
        }
    }

}
