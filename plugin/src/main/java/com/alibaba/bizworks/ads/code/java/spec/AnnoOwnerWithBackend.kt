/*
 * Keeps a JavaAnnotation owner's annotations in a backing _annotations list, replacing the whole
 * list on every change instead of editing it; when the implementer is an AbsJavaElement,
 * annotations are passed to own as they are added. Lookups and removals match on qualifiedName.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement
import com.alibaba.bizworks.ads.common.Internal

interface AnnoOwnerWithBackend : JavaAnnotationOwner {

    @Internal
    var _annotations: List<JavaAnnotation>

    override var annotations: List<JavaAnnotation>
        get() = _annotations
        set(value) {
            // The passed instances are stored as they are, not copied, and each one is claimed on
            // the way in.
            _annotations = value.map {
                if (this is AbsJavaElement<*>) {
                    own(it)
                }
                it
            }
        }

    /**
     * Owning elements claim and append copies here; others use the interface default.
     */
    override fun copyAndAddAnnos(annotations: Iterable<JavaAnnotation>) {
        if (this is AbsJavaElement<*>) {
            val annos = _annotations + annotations.map {
                val copy = it.copyElement()
                own(copy)
                copy
            }
            _annotations = annos
        } else {
            super.copyAndAddAnnos(annotations)
        }
    }

    override fun addAnnotation(annotation: JavaAnnotation) {
        if (this is AbsJavaElement<*>) {
            own(annotation)
        }
        _annotations = _annotations + annotation
    }

    override fun removeAnnotation(qualifiedName: String) {
        // Drops every entry with that name, duplicates included.
        _annotations = _annotations.filter {
            it.qualifiedName != qualifiedName
        }
    }

    override fun findAnnotation(qualifiedName: String): JavaAnnotation? {
        // With duplicate names, the earliest entry wins; returns null when none match.
        return _annotations.firstOrNull {
            it.qualifiedName == qualifiedName
        }
    }
}
