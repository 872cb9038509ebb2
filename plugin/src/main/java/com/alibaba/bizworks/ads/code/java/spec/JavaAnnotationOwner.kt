/*
 * Holds an element's annotations and lets callers add, remove and look them up by qualified name.
 * Every change assigns a whole new list to the property rather than changing the old list in
 * place, so the implementer's setter runs on each update. All lookups go through findAnnotation,
 * so when a name appears more than once, only its first entry is ever read.
 */
package com.alibaba.bizworks.ads.code.java.spec

interface JavaAnnotationOwner {

    var annotations: List<JavaAnnotation>

    fun addAnnotation(annotationFqn: String) {
        addAnnotation(JavaAnnotation(annotationFqn))
    }

    fun copyAndAddAnnos(vararg annotations: JavaAnnotation) {
        copyAndAddAnnos(annotations.toList())
    }

    fun copyAndAddAnnos(annotations: Iterable<JavaAnnotation>) {
        // Appends, in order, the result of copyElement for each annotation, not the given objects
        // themselves.
        this.annotations = this.annotations + annotations.map { it.copyElement() }
    }

    fun addAnnotation(annotation: JavaAnnotation) {
        this.annotations += annotation
    }

    fun removeAnnotation(qualifiedName: String) {
        annotations = annotations.filterNot { it.qualifiedName == qualifiedName }
    }

    fun findAnnotation(qualifiedName: String): JavaAnnotation? {
        // Returns null when no annotation has that name.
        return annotations.firstOrNull { it.qualifiedName == qualifiedName };
    }

    fun hasAnnotation(qualifiedName: String) = findAnnotation(qualifiedName) != null

    fun hasAnyAnnotation(qualifiedNames: List<String>) = qualifiedNames.any { hasAnnotation(it) }
    fun hasAnyAnnotation(vararg qualifiedNames: String) = qualifiedNames.any { hasAnnotation(it) }

    fun findAnnoAttr(qualifiedName: String, attr: String): JavaExpression? {
        return findAnnotation(qualifiedName)?.findAttribute(attr)
    }

    fun findAnnoAttrAsString(qualifiedName: String, attr: String): String? {
        // Null when the annotation or the attribute is absent.
        return findAnnoAttr(qualifiedName, attr)?.stringValue()
    }

    fun plainAnnoString(): String = annotations.joinToString("\n") {
        """
            ${it.plainString()}
            """.trimIndent()
    }
}
