/*
 * Translates relationship types and multiplicities into fully qualified annotation constant names,
 * and reads a relationship type back from such a name. Relation types have two name tables, one
 * under the Field.RelationType prefix and one under relation.RelationType, while multiplicities
 * have a single table. Each BiMap is read only in the forward direction, and the reverse
 * conversion uses no table at all.
 */
package com.alibaba.bizworks.ide.plugin.domain.common

import com.alibaba.bizworks.ads.meta.lang.Multiplicity
import com.alibaba.bizworks.ads.meta.lang.RelationshipType
import com.alibaba.bizworks.ide.common.utils.lastNameAfterDot
import com.google.common.collect.BiMap
import com.google.common.collect.HashBiMap

object BwafAnnoMap {

    /**
     * Names under the Field.RelationType prefix, served only by relationTypeToAnno1; it has the
     * same three keys as relationType.
     */
    private val relationType_1_0 : BiMap<RelationshipType, String> = HashBiMap.create(
        mapOf(
                RelationshipType.ASSOCIATION to "com.alibaba.bizworks.core.specification.Field.RelationType.Association",
                RelationshipType.AGGREGATION to "com.alibaba.bizworks.core.specification.Field.RelationType.Aggregation",
                RelationshipType.COMPOSITION to "com.alibaba.bizworks.core.specification.Field.RelationType.Composition"
        )
    )

    private val relationType : BiMap<RelationshipType, String> = HashBiMap.create(
        mapOf(
                RelationshipType.ASSOCIATION to "com.alibaba.bizworks.core.specification.relation.RelationType.Association",
                RelationshipType.AGGREGATION to "com.alibaba.bizworks.core.specification.relation.RelationType.Aggregation",
                RelationshipType.COMPOSITION to "com.alibaba.bizworks.core.specification.relation.RelationType.Composition"
        )
    )

    /**
     * Returns null for any RelationshipType outside the three keys listed above.
     */
    @JvmStatic
    fun relationTypeToAnno1(relationType: RelationshipType) : String? {
        return relationType_1_0[relationType]
    }

    @JvmStatic
    fun relationTypeToAnno(relationType: RelationshipType) : String? {
        return this.relationType[relationType]
    }

    /**
     * Consults neither map: only what lastNameAfterDot returns from anno is handed to
     * RelationshipType.fromCode, so the text before it plays no part in the match.
     */
    @JvmStatic
    fun annoToRelationType(anno: String) : RelationshipType {
        return RelationshipType.fromCode(anno.lastNameAfterDot())
    }

    /**
     * Seven multiplicities, all under the relation.Multiplicity prefix; each string ends with its
     * key's enum name.
     */
    private val multiplicity : BiMap<Multiplicity, String> = HashBiMap.create(
        mapOf(
            Multiplicity.ONE_TO_ONE to "com.alibaba.bizworks.core.specification.relation.Multiplicity.ONE_TO_ONE",
            Multiplicity.ONE_TO_MANY to "com.alibaba.bizworks.core.specification.relation.Multiplicity.ONE_TO_MANY",
            Multiplicity.ONE_TO_ZERO_ONE to "com.alibaba.bizworks.core.specification.relation.Multiplicity.ONE_TO_ZERO_ONE",
            Multiplicity.ONE_TO_ZERO_MANY to "com.alibaba.bizworks.core.specification.relation.Multiplicity.ONE_TO_ZERO_MANY",
            Multiplicity.ZERO_ONE_TO_ONE to "com.alibaba.bizworks.core.specification.relation.Multiplicity.ZERO_ONE_TO_ONE",
            Multiplicity.ZERO_MANY_TO_ONE to "com.alibaba.bizworks.core.specification.relation.Multiplicity.ZERO_MANY_TO_ONE",
            Multiplicity.MANY_TO_ONE to "com.alibaba.bizworks.core.specification.relation.Multiplicity.MANY_TO_ONE",
        )
    )

    /**
     * Returns null for a multiplicity not among the seven keys.
     */
    @JvmStatic
    fun relationMultiplicityToAnno(multiplicity: Multiplicity) : String? {
        return this.multiplicity[multiplicity]
    }

}
