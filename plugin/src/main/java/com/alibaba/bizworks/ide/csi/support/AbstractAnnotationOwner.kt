/*
 * Keeps a code element's annotations in a map created on the first add and keyed by qualified
 * name, so reads return empty or null until then.
 */
package com.alibaba.bizworks.ide.csi.support

import com.alibaba.bizworks.ide.csi.CsiAnnotationOwner
import com.alibaba.bizworks.ide.csi.model.CsiAnnotation
import java.util.TreeMap

public abstract class AbstractAnnotationOwner : AbstractModifierListOwner(), CsiAnnotationOwner {
    /**
     * Null until the first add; the read methods treat null as having no annotations.
     */
    private var annotationMap: MutableMap<String, CsiAnnotation>? = null

    override fun getAnnotations(): List<CsiAnnotation> {
            val annotationMap = this.annotationMap
            // Returns a new list, in ascending qualified-name order.
            return annotationMap?.values?.toList() ?: emptyList()
        }

    override fun findAnnotation(qualifiedName: String): CsiAnnotation? {
        val annotationMap = this.annotationMap
        return annotationMap?.get((qualifiedName))
    }

    override fun addAnnotation(qualifiedName: String): CsiAnnotation {
        val annotation = CsiAnnotation(qualifiedName)
        // Replaces any earlier annotation with the same name.
        needAnnotationMap().put(qualifiedName, annotation)
        return annotation
    }

    override fun addAnnotation(annotation: CsiAnnotation) {
        // Stored under its own qualifiedName, so findAnnotation locates it by that name.
        needAnnotationMap()[annotation.qualifiedName] = annotation
    }

    // Creates the map on first use, keyed and sorted by qualified name.
    private fun needAnnotationMap(): MutableMap<String, CsiAnnotation> {
        if (null == this.annotationMap) {
            this.annotationMap = TreeMap()
        }
        return this.annotationMap!!
    }
}
