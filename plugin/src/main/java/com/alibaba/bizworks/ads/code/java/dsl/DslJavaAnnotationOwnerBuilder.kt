/*
 * Adds annotation-building helpers to any annotation owner. Every overload ends in
 * annotation(JavaAnnotation), which reassigns the annotations list with the new entry appended and
 * returns that entry. Annotations therefore build up in call order until cleanAnnotations resets
 * the list to empty.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotationOwner
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ide.common.utils.asMutableList

interface DslJavaAnnotationOwnerBuilder : JavaAnnotationOwner {
    fun cleanAnnotations() {
        annotations = emptyList()
    }

    fun annotation(annotation: JavaAnnotation): JavaAnnotation {
        // The property is reassigned instead of being changed in place, and nothing is merged, so
        // adding the same annotation twice leaves two entries.
        annotations = annotations.asMutableList().also { it.add(annotation) }
        return annotation
    }

    fun annotation(
        fqn: String,
        init: DslJavaAnnotationBuilder.() -> Unit = {}
    ): JavaAnnotation = annotation(JavaClassType.fromFqn(fqn), init)

    fun annotation(
        type: JavaClassType,
        init: DslJavaAnnotationBuilder.() -> Unit = {}
    ): JavaAnnotation {
        // The type is set before init runs, so init can still replace it; the built annotation is
        // then attached through the single-annotation overload.
        return DslJavaAnnotationBuilder()
            .also { it.type(type) }
            .also(init)
            .build()
            .let { annotation(it) }
    }

    fun annotationStrValue(fqn: String, value: String?) = annotation(fqn) { strValue(value) }

    fun annotationStrValue(type: JavaClassType, value: String?) = annotation(type) { strValue(value) }

    fun annotationRawValue(fqn: String, value: String?) = annotation(fqn) { rawValue(value) }

    fun annotationRawValue(type: JavaClassType, value: String?) = annotation(type) { rawValue(value) }
}
