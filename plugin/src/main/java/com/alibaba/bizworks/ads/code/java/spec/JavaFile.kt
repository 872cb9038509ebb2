/*
 * Models one Java source file as a package name, an import list and a type-declaration list, and
 * renders them back to source text. Imports and type declarations live in private backing lists
 * exposed through delegated properties, so each add or remove reassigns the whole list. The first
 * public type declaration acts as the main class, and the need* variants log and throw when there
 * is none.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement
import com.alibaba.bizworks.ads.code.java.JavaEleListProp
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.utils.appendLineIfNotEmpty
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.defaultEmpty

import java.nio.charset.Charset

data class JavaFile(
    var name: String? = null,
    var path: String? = null,
    var encoding: Charset = Charsets.UTF_8,
    var packageName: String? = null,
    private var _imports: List<JavaImport> = emptyList(),
    private var _typeDecls: List<JavaTypeDeclaration> = emptyList()
) : AbsJavaElement<JavaFile>() {
    init {
        own(_imports)
        own(_typeDecls)
    }

    var imports by JavaEleListProp(this::_imports)
    var typeDecls by JavaEleListProp(this::_typeDecls)

    fun setTypeDecl(typeDecl: JavaTypeDeclaration) {
        typeDecls = listOf(typeDecl)
    }

    fun addTypeDecl(typeDecl: JavaTypeDeclaration) {
        typeDecls += typeDecl
    }

    fun findTypeDecl(name: String) = typeDecls.find {
        it.simpleName == name
    }

    /**
     * Matches by simpleName, not identity, so every declaration sharing that name is dropped.
     */
    fun removeTypeDecl(typeDecl: JavaTypeDeclaration) {
        typeDecls = typeDecls.filterNot {
            it.simpleName == typeDecl.simpleName
        }
    }

    fun addImport(import: JavaImport) {
        imports += import
    }

    fun addImport(import: String, isStatic: Boolean = false) {
        imports += JavaImport.fromRef(import).apply {
            this.isStatic = isStatic
        }
    }

    /**
     * Declaration order decides: with two public types, the earlier one in typeDecls wins.
     */
    fun getMainClass(): JavaTypeDeclaration? = typeDecls.find { it.isPublic() }

    fun needMainClass(): JavaTypeDeclaration = getMainClass()
        ?: throw BizWorksException("缺少主类").logError()

    fun getMainFqn() = getMainClass()?.qualifiedName

    fun needMainFqn() = getMainFqn()
        ?: throw BizWorksException("缺少主类FQN").logError()

    fun getMainSimpleName() = getMainClass()?.simpleName
    fun needMainSimpleName() = getMainSimpleName()
        ?: throw BizWorksException("缺少主类SimpleName").logError()

    /**
     * The data-class copy() shares list references, so copyListProp is then applied to the copy's
     * imports and typeDecls.
     */
    override fun doCopyElement() = copy().also { copy ->
        copyListProp(copy, copy::imports, copy::typeDecls)
    }

    fun genPackageString(): String {
        // A packageName of "com.a" yields "package com.a;"; when blankToNull gives null,
        // defaultEmpty supplies the result.
        var str = packageName.blankToNull()?.run { "package $this;" }
        return str.defaultEmpty()
    }

    /**
     * Imports are joined by single newlines and type declarations by a blank line between them.
     */
    override fun plainString(): String = """
        ${genPackageString().appendLineIfNotEmpty()}${imports.joinToString("\n") { it.plainString() }.appendLineIfNotEmpty()}
        ${typeDecls.joinToString("\n\n") { it.plainString() }}
        
        """.trimIndent()
}
