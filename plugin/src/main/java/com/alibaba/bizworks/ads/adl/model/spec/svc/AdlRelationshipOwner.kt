/*
 * Add and remove build a new relationships list and reassign it; remove drops only the first equal
 * entry.
 */
package com.alibaba.bizworks.ads.adl.model.spec.svc

interface AdlRelationshipOwner {

    var relationships: List<AdlRelationship>

    fun addRelationship(relationship: AdlRelationship) {
        relationships = relationships + relationship
    }

    fun removeRelationship(relationship: AdlRelationship) {
        relationships = relationships - relationship
    }
}
