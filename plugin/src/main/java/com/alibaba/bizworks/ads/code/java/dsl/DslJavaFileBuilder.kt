/*
 * Creates and edits JavaFile models through a Kotlin DSL. Setter-style calls store the file name,
 * path, encoding and package, and the import and type helpers build items with nested builders and
 * append them to the lists. build() runs beforeBuildAndMerge to settle the package and copy it
 * onto every type declaration, then creates a new JavaFile. modify loads an existing JavaFile into
 * a builder, runs the block, applies the same package step and writes the fields back into that
 * same object.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaImport
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.ide.common.utils.asMutableList
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import java.nio.charset.Charset

class DslJavaFileBuilder : AbsDslJavaModelBuilder<JavaFile>() {
    var name: String? = null
    var path: String? = null
    /**
     * UTF-8 is used unless encoding() is called.
     */
    var encoding: Charset = Charsets.UTF_8
    var packageName: String? = null
    var imports: List<JavaImport> = listOf()
    var typeDecls: List<JavaTypeDeclaration> = listOf()

    fun name(name: String?): String? {
        this.name = name
        return name
    }

    fun path(path: String?): String? {
        this.path = path
        return path
    }

    fun encoding(encoding: Charset): Charset {
        this.encoding = encoding
        return encoding
    }

    fun packageName(packageName: String?): String? {
        this.packageName = packageName
        return packageName
    }

    fun import(ji: JavaImport): JavaImport {
        // The list is reassigned with ji appended and is not checked for duplicates. The method
        // returns ji so the caller can keep a reference to it.
        this.imports = this.imports.asMutableList().also {
            it += ji
        }
        return ji
    }

    fun import(fqn: String, init: DslJavaImportBuilder.() -> Unit = {}): JavaImport {
        return import(DslJavaImportBuilder().also { it.classFqn(fqn) }
            .apply(init)
            .build())
    }

    fun typeDecl(typeDecl: JavaTypeDeclaration): JavaTypeDeclaration {
        this.typeDecls = this.typeDecls.asMutableList().also {
            it += typeDecl
        }
        return typeDecl
    }

    fun typeDecl(className: String, init: DslJavaTypeDeclarationBuilder.() -> Unit = {}): JavaTypeDeclaration {
        // The package given to the nested builder is this builder's package at the time of the
        // call. beforeBuildAndMerge later overwrites it with the file's final package.
        return typeDecl(DslJavaTypeDeclarationBuilder().also { it.simpleName(className) }
            .also { it.packageName(this.packageName) }
            .apply(init)
            .build())
    }

    fun publicClass(className: String, init: DslJavaTypeDeclarationBuilder.() -> Unit = {}): JavaTypeDeclaration {
        return typeDecl(className) {
            // init runs after the modifier and kind are set, so the block can still override
            // either of them.
            public_()
            this.elementKind(ElementKind.CLASS_DECL)
            init()
        }
    }

    fun classDecl(className: String, init: DslJavaTypeDeclarationBuilder.() -> Unit = {}): JavaTypeDeclaration {
        return typeDecl(className) {
            this.elementKind(ElementKind.CLASS_DECL)
            init()
        }
    }

    fun interfaceDecl(className: String, init: DslJavaTypeDeclarationBuilder.() -> Unit = {}): JavaTypeDeclaration {
        return typeDecl(className) {
            this.elementKind(ElementKind.INTERFACE_DECL)
            init()
        }
    }

    override fun build(): JavaFile {
        beforeBuildAndMerge()
        return JavaFile(name, path, encoding, packageName, imports, typeDecls)
    }

    override fun beforeBuildAndMerge() {
        // Without an own package, take the first non-blank package of the declared types
        packageName.also {
            if (it.isNullOrBlank()) {
                // For example, with no file package and types whose packages are "" and "a.b", the
                // file takes "a.b". If no type has a package, the file package stays as it was.
                val pkg = typeDecls.firstOrNull { it.packageName.isNotNullOrBlank() }?.packageName
                if (pkg != null) {
                    this.packageName = pkg
                }
            }
        }

        // Any type whose package differs from the file's package is overwritten. If the file
        // package is still null, every type gets null.
        typeDecls.forEach { it.packageName = packageName }
    }

    override fun mergeToModel(model: JavaFile) {
        model.name = name
        model.path = path
        model.encoding = encoding
        model.packageName = packageName
        // The model's list is replaced only when the builder holds a different list object. Lists
        // that fromModel copied and the block never touched keep their identity.
        if (this.imports !== model.imports) {
            model.imports = this.imports
        }
        if (this.typeDecls !== model.typeDecls) {
            model.typeDecls = this.typeDecls
        }
    }

    companion object {
        /**
         * This changes the receiver in place and returns it. build() is never called, so no new
         * JavaFile is created.
         */
        fun JavaFile.modify(modify: DslJavaFileBuilder.() -> Unit) = apply {
            val builder = fromModel(this)
            builder.modify()
            builder.beforeBuildAndMerge()
            builder.mergeToModel(this)
        }

        private fun fromModel(javaFile: JavaFile): DslJavaFileBuilder {
            val builder = DslJavaFileBuilder()
            builder.name = javaFile.name
            builder.path = javaFile.path
            builder.encoding = javaFile.encoding
            builder.packageName = javaFile.packageName
            builder.imports = javaFile.imports
            builder.typeDecls = javaFile.typeDecls
            return builder
        }
    }
}
