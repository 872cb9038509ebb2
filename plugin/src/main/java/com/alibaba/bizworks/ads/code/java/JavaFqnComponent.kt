/*
 * Describes a Java element named by a package, an enclosing class and a simple name, with name
 * serving as an alias of simpleName. The qualified name is joined from those three parts on read
 * and split back into them on write.
 */
package com.alibaba.bizworks.ads.code.java

import com.alibaba.bizworks.ads.code.java.spec.JavaNamedElement
import com.alibaba.bizworks.ide.common.utils.appendWithSeparator
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.defaultEmpty
import com.alibaba.bizworks.ide.common.utils.guessFqnLastName
import com.alibaba.bizworks.ide.common.utils.guessPackage
import com.fasterxml.jackson.annotation.JsonProperty

interface JavaFqnComponent : JavaNamedElement {
    /**
     * @inherited from [JavaNamedElement]
     */
    override var name: String?
        get() = simpleName
        set(value) {
            simpleName = value
        }

    var simpleName: String?

    var enclosingClassName: String?

    var packageName: String?

    @set:JsonProperty(access = JsonProperty.Access.READ_ONLY)
    var qualifiedName: String?
        get() = packageName.blankToNull().appendWithSeparator(".", enclosingClassName, simpleName)
        // splits a fully qualified name into package, enclosing class and simple name
        set(value) {
            simpleName = value?.guessFqnLastName()
            packageName = value?.let { guessPackage(it) }

            // If the package was guessed as a.b and the simple name as C, then a.b.Outer.C loses
            // the prefix "a.b.", the suffix "C" and the trailing ".", leaving Outer. A blank
            // result becomes null.
            enclosingClassName = value
                ?.removePrefix("${packageName.defaultEmpty()}.")
                ?.removeSuffix(simpleName.defaultEmpty())
                ?.removeSuffix(".")
                .blankToNull()
        }
}
