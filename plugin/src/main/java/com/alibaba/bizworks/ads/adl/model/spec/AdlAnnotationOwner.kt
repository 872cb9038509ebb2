/*
 * Stores annotations keyed by name; the list view and the add, remove and find methods all read or
 * replace that single map.
 */
package com.alibaba.bizworks.ads.adl.model.spec

/**
 * 注解拥有者
 */
interface AdlAnnotationOwner : AdlElement {

    /**
     * 注解
     */
    var annotationsMap: Map<String, AdlAnnotation>

    /**
     * 注解列表
     */
    var annotations: List<AdlAnnotation>
        get() {
            return annotationsMap.values.toList()
        }
        set(value) {
            // Annotations without a name are dropped, and for duplicate names the last one in the
            // list wins.
            annotationsMap = value.filter { it.name != null }.associateBy { it.name!! }
        }

    /**
     * 添加
     */
    fun addAnnotation(annotation: AdlAnnotation) {
        val name = annotation.name ?: return
        annotationsMap = annotationsMap + (name to annotation)
    }

    /**
     * 移除
     */
    fun removeAnnotation(name: String) {
        annotationsMap = annotationsMap - name
    }

    fun findAnnotation(name: String): AdlAnnotation? {
        return annotationsMap[name]
    }
}
