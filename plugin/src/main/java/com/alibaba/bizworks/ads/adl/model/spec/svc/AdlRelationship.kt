/*
 * Describes a relationship between two models: its kind plus, for each end, the model type, a
 * field name and a cardinality. All of these are nullable and set after construction.
 */
package com.alibaba.bizworks.ads.adl.model.spec.svc

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.spec.AbstractAdlAnnotationOwner
import com.alibaba.bizworks.ads.adl.model.type.AdlModelType

/**
 * ADL 关系。
 */
class AdlRelationship : AbstractAdlAnnotationOwner() {

    override val elementKind: AdlElementKind = AdlElementKind.RELATIONSHIP

    /**
     * 关联关系的种类。
     */
    var relKind: AdlRelKind? = null

    /**
     * 关联关系的源头模型。
     */
    var source: AdlModelType? = null

    /**
     * 关联关系的源头字段名称，需要源头模型具有对应的字段定义。
     */
    var sourceFiled: String? = null

    /**
     * 关联关系的源头基数。
     */
    var sourceCardinality: AdlRelCardinality? = null

    /**
     * 关联关系的目标模型。
     */
    var target: AdlModelType? = null

    /**
     * 关联关系的目标字段名称，需要目标模型具有对应的字段定义。
     */
    var targetFiled: String? = null

    /**
     * 关联关系的目标基数。
     */
    var targetCardinality: AdlRelCardinality? = null

    /**
     * Compares only the two ends; relKind is not checked, so an ASSOCIATION and a COMPOSITION with
     * the same fields and cardinalities count as equal. Ends are order-sensitive, so swapping
     * source and target makes the objects unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdlRelationship) return false

        if (source != other.source) return false
        if (sourceFiled != other.sourceFiled) return false
        if (sourceCardinality != other.sourceCardinality) return false
        if (target != other.target) return false
        if (targetFiled != other.targetFiled) return false
        if (targetCardinality != other.targetCardinality) return false

        return true
    }

    /**
     * Folds the same six end fields in order, with multiplier 31 and 0 for null, matching equals
     * so that equal relationships hash alike.
     */
    override fun hashCode(): Int {
        var result = source?.hashCode() ?: 0
        result = 31 * result + (sourceFiled?.hashCode() ?: 0)
        result = 31 * result + (sourceCardinality?.hashCode() ?: 0)
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (targetFiled?.hashCode() ?: 0)
        result = 31 * result + (targetCardinality?.hashCode() ?: 0)
        return result
    }

}
