/*
 * Models one Java import statement: it renders the import as source text and parses it from a
 * dotted reference that may end in a wildcard.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement
import com.alibaba.bizworks.ide.common.utils.appendWithSeparator
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.defaultEmpty
import com.alibaba.bizworks.ide.common.utils.lastNameAfterDot

data class JavaImport(
    var classFqn: String? = null,
    var member: String? = null,
    var isStatic: Boolean = false,
    var isOnDemand: Boolean = false
): AbsJavaElement<JavaImport>() {

    /**
     * Joined once at construction from the initial classFqn and member, so later assignments to
     * those properties change neither it nor the rendered text.
     */
    val refStr: String? = classFqn.appendWithSeparator(".", member)

    override fun doCopyElement(): JavaImport {
        return this.copy()
    }

    override fun plainString(): String {
        // For a static, on-demand import with refStr "a.B", this gives "import static a.B.*;".
        return """
            import ${if (isStatic) "static " else ""}${refStr.defaultEmpty()}${if (isOnDemand) ".*" else ""};
        """.trimIndent()
    }

    companion object {
        private const val STAR = ".*"

        fun fromRef(refString: String?): JavaImport {
            // Null or blank input yields an import with all defaults, and isStatic is never set
            // here.
            val ref = refString?.trim()?.blankToNull() ?: return JavaImport()
            var classFqn = ref
            val isOnDemand = classFqn.endsWith(STAR)
            if (isOnDemand) {
                classFqn = classFqn.removeSuffix(STAR)
            }
            val lastName = classFqn.lastNameAfterDot()
            var member: String? = null
            // a lowercase last segment is taken as a member name rather than a class name
            if (lastName.first().isLowerCase()) {
                // For "org.Foo.bar", member becomes "bar" and classFqn becomes "org.Foo".
                member = lastName
                classFqn = classFqn.removeSuffix(".$lastName")
            }
            return JavaImport(classFqn, member, isOnDemand = isOnDemand)
        }
    }
}
