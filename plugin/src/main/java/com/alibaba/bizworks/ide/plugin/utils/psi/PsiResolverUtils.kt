package com.alibaba.bizworks.ide.plugin.utils.psi

object PsiResolverUtils {
    /**
     * Packages of the JDK and the Kotlin runtime: their classes are not walked into (supers,
     * fields) when resolving the project's own classes.
     */
    private val EXCLUDE_PACKAGE_PREFIXES = listOf("java.", "javax.", "jdk.", "sun.", "com.sun.", "kotlin.")

    /**
     * Takes a package name, a qualified class name or a type's canonical text; null is never
     * excluded. For example, "java.util" and "java.util.List<com.a.Foo>" are excluded, "com.a" is not.
     */
    fun isUnderExcludePackage(pkg: String?): Boolean {
        if (pkg.isNullOrBlank()) return false
        val name = "$pkg."
        return EXCLUDE_PACKAGE_PREFIXES.any { name.startsWith(it) }
    }
}
