/*
 * Supplies an empty annotation map by default and equality based on it, so owners compare by their
 * annotations alone.
 */
package com.alibaba.bizworks.ads.adl.model.spec

/**
 * 注解拥有者的抽象实现
 */
abstract class AbstractAdlAnnotationOwner : AdlAnnotationOwner {

    /**
     * 注解
     */
    override var annotationsMap: Map<String, AdlAnnotation> = emptyMap()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any two subclasses with equal annotation maps compare equal, whatever their concrete
        // type.
        if (other !is AbstractAdlAnnotationOwner) return false
        if (annotationsMap != other.annotationsMap) return false
        return true
    }

    override fun hashCode(): Int {
        return annotationsMap.hashCode()
    }

}
