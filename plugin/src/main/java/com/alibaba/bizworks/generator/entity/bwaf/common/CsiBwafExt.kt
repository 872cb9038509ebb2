/*
 * Builds a NameDescCode from the first annotation whose qualified name is in the given list,
 * reading its name, desc and code attributes; with no match, only the fallback name is set.
 */
package com.alibaba.bizworks.generator.entity.bwaf.common

import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotationOwner
import com.alibaba.bizworks.ads.code.java.spec.JavaNamedElement

fun JavaAnnotationOwner.nameDescCode(
    fqn: String,
    defaultName: String? = (this as? JavaNamedElement)?.name
): NameDescCode = nameDescCode(listOf(fqn), defaultName)

fun JavaAnnotationOwner.nameDescCode(
    fqns: List<String>,
    defaultName: String? = (this as? JavaNamedElement)?.name
): NameDescCode {
    // With several matching annotations, the one listed first on the owner wins, whatever its
    // position in fqns.
    val annotation = annotations.firstOrNull { it.qualifiedName in fqns }
    return if (annotation != null) {
        annotation.nameDescCode(defaultName)
    } else {
        NameDescCode(defaultName)
    }
}

fun JavaAnnotation.nameDescCode(
    defaultName: String? = (parent as? JavaNamedElement)?.name
): NameDescCode {
    // A missing name attribute falls back to defaultName, which by default is the annotated
    // element's name.
    return NameDescCode(
        displayName = findAttribute("name")?.stringValue() ?: defaultName,
        desc = findAttribute("desc")?.stringValue(),
        code = findAttribute("code")?.stringValue(),
    )
}
