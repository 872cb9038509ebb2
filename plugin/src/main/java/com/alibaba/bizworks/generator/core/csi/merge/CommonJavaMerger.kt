package com.alibaba.bizworks.generator.core.csi.merge

import cn.hutool.core.io.FileUtil
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotationOwner
import com.alibaba.bizworks.ads.code.java.spec.JavaCodeBlock
import com.alibaba.bizworks.ads.code.java.spec.JavaDocOwner
import com.alibaba.bizworks.ads.code.java.spec.JavaExpression
import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaMethod
import com.alibaba.bizworks.ads.code.java.spec.JavaModifierOwner
import com.alibaba.bizworks.ads.code.java.spec.JavaParameter
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.csi.parser.core.java.Csi2AdapterCreator
import com.alibaba.bizworks.csi.parser.core.java.CsiJavaFactory
import com.alibaba.bizworks.generator.core.context.GenContext
import com.alibaba.bizworks.generator.core.file.FileModel
import com.alibaba.bizworks.generator.core.file.FileType
import com.alibaba.bizworks.generator.core.merge.GenMerger
import com.alibaba.bizworks.ide.common.utils.defaultEmpty
import com.alibaba.bizworks.ide.common.utils.trimBlankToNull
import org.kodein.di.DI
import org.kodein.di.instance

object CommonJavaMerger : GenMerger {

    /**
     * DI is looked up on first use, not when the object is initialised, so RuntimeContext must be
     * ready before the first merge.
     */
    private val di: DI by lazy { RuntimeContext.needDi() }
    private val csiFactory: CsiJavaFactory by di.instance()
    private val csi2adapterCreator: Csi2AdapterCreator by di.instance()

    override fun isApplicable(newFileModel: FileModel, genContext: GenContext): Boolean {
        // Both checks are needed because merge casts originModel to JavaFile without checking.
        return newFileModel.fileType == FileType.JAVA.code && newFileModel.originModel is JavaFile
    }

    override fun merge(newFileModel: FileModel, genContext: GenContext) {
        val newJavaFile = newFileModel.originModel as JavaFile
        val filePath = newFileModel.path
        // With no file on disk there is nothing to preserve, so the generated text is written as
        // is.
        if (!FileUtil.exist(filePath)) {
            FileUtil.writeString(newFileModel.content, filePath, newFileModel.charset)
            return
        }
        val originJavaFile = csiFactory.createFileFromPath(filePath)
        merge(originJavaFile, newJavaFile, genContext)
        // A PSI-backed file is handed back through the adapter; any other parse result is printed
        // and written to disk with the new file's charset.
        if (originJavaFile.isOriginEqual("PSI")) {
            csi2adapterCreator.toAdapter(originJavaFile)
        } else {
            FileUtil.writeString(csi2adapterCreator.toString(originJavaFile), filePath, newFileModel.charset)
        }
    }

    private fun merge(originJavaFile: JavaFile, newJavaFile: JavaFile, genContext: GenContext) {
        // Imports are merged first so that types added by the declaration merge have their imports
        // present.
        mergeImports(originJavaFile, newJavaFile)
        mergeTypeDecls(originJavaFile, newJavaFile)
    }

    private fun mergeTypeDecls(originJavaFile: JavaFile, newJavaFile: JavaFile) {
        val typeDecls = originJavaFile.typeDecls.toMutableList()
        val typeDeclsMap = typeDecls.associateBy { getEid(it) }
        newJavaFile.typeDecls.forEach {
            // A new type with no qualified name never matches and is always appended.
            val ori = getEid(it)?.let { key -> typeDeclsMap[key] }
            if (ori != null) {
                mergeTypeDecl(ori, it)
            } else {
                typeDecls.add(it)
            }
        }
        originJavaFile.typeDecls = typeDecls
    }

    private fun getEid(typeDecl: JavaTypeDeclaration): String? {
        return typeDecl.qualifiedName
    }

    private fun mergeTypeDecl(ori: JavaTypeDeclaration, new: JavaTypeDeclaration) {
        // Doc
        mergeDoc(ori, new)
        // Annotation
        mergeAnnotations(ori, new)
        // Modifier
        mergeModifiers(ori, new)
        // TypeParameter
        mergeTypeParameters(ori, new)
        // extends
        mergeExtends(ori, new)
        // implements
        mergeImplements(ori, new)
        //fields
        mergeFields(ori, new)
        //methods
        mergeMethods(ori, new)
    }

    private fun mergeMethods(ori: JavaTypeDeclaration, theNew: JavaTypeDeclaration) {
        val methods = ori.methods.toMutableList()
        val newMethods: List<JavaMethod> = theNew.methods
        val methodMap = methods.associateBy { getEid(it) }.toMutableMap()
        newMethods.forEach {
            val key = getEid(it)
            val oriMethod = methodMap[key]
            if (oriMethod != null) {
                mergeMethod(oriMethod, it)
                // Dropping the matched key means a second new method with the same key is appended
                // rather than merged into the same original twice.
                methodMap.remove(key)
            } else {
                methods.add(it)
            }
        }
        ori.methods = methods
    }

    private fun mergeMethod(ori: JavaMethod, new: JavaMethod) {
        // Doc
        mergeDoc(ori, new)
        // Annotation
        mergeAnnotations(ori, new)
        // Modifier
        mergeModifiers(ori, new)
        // Parameter
        mergeParameters(ori, new)
        // throws
        mergeExceptions(ori, new)
        // body
        mergeBody(ori, new)
    }

    /**
     * Existing hand-written bodies always win; the new body is copied only when the original is
     * missing, blank or a bare return null, and a meaningless new body is never copied.
     */
    private fun mergeBody(ori: JavaMethod, new: JavaMethod) {
        val newBody = new.body
        val newIsMeaningless = isBodyMeaningless(newBody)
        if (newIsMeaningless) {
            return
        }
        val body = ori.body
        val isMeaningless = isBodyMeaningless(body)
        if (isMeaningless) {
            ori.body = newBody
            return
        }
    }

    // A body counts as meaningless when it is missing, blank or just returns null
    private fun isBodyMeaningless(body: JavaCodeBlock?): Boolean {
        if (body == null) {
            return true
        }
        val text = body.text
        if (text.isNullOrBlank()) {
            return true
        }
        val trim = text.trim()
        // Braces are stripped only when both are present, so "{ return null; }" becomes "return
        // null;" and counts as meaningless.
        val methodBody = trim.removeSurrounding("{", "}")
        val mbTrim = methodBody.trim()
        if (Regex("^return\\s+null\\s*(;|$)").containsMatchIn(mbTrim)) {
            return true
        }
        return false
    }

    private fun mergeExceptions(ori: JavaMethod, theNew: JavaMethod) {
        val exceptions = ori.exceptions
        val newExceptions = theNew.exceptions
        val rsExceptions = exceptions.toMutableList()
        val exceptionMap = exceptions.associateBy { getEid(it) }
        newExceptions.forEach {
            val key = getEid(it)
            // Exceptions are matched by canonical text, so the same type written differently may
            // be added twice.
            if (!exceptionMap.containsKey(key)) {
                rsExceptions.add(it)
            }
        }
        ori.exceptions = rsExceptions
    }

    private fun mergeParameters(ori: JavaMethod, theNew: JavaMethod) {
    }

    private fun getEid(param: JavaParameter): String {
        return param.name.defaultEmpty()
    }

    private fun mergeTypeVariables(ori: JavaMethod, theNew: JavaMethod) {
        TODO("Not yet implemented")
    }

    private fun getEid(method: JavaMethod): String {
        // A code attribute on the Method annotation keeps the method matched across renames or
        // signature changes; without it, matching falls back to the signature, so a changed
        // parameter list adds a second method.
        val code = method.findAnnoAttrAsString("com.alibaba.bizworks.core.specification.Method", "code")
        return code.trimBlankToNull() ?: method.signatureString()
    }

    private fun mergeFields(ori: JavaTypeDeclaration, theNew: JavaTypeDeclaration) {
        val oriFields = ori.fields
        val oriFieldsMut = oriFields.toMutableList()
        val newFields = theNew.fields
        // Fields are matched by name only, so a field whose type changed keeps its original
        // declaration.
        val fieldMap = oriFieldsMut.associateBy { getEid(it) }
        newFields.forEach {
            val field = fieldMap[getEid(it)]
            if (field != null) {
                mergeField(field, it)
            } else {
                oriFieldsMut.add(it)
            }
        }
        ori.fields = oriFieldsMut
    }

    private fun mergeField(ori: JavaField, new: JavaField) {
        // Doc
        mergeDoc(ori, new)
        // Annotation
        mergeAnnotations(ori, new)
        // Modifier
        mergeModifiers(ori, new)
        // initializer
        mergeInitializer(ori, new)
    }

    private fun mergeInitializer(ori: JavaField, theNew: JavaField) {
        // A user-written initializer is never replaced; one is taken from the new field only when
        // the original has none.
        if (ori.initializer == null) {
            ori.initializer = theNew.initializer
        }
    }

    private fun getEid(field: JavaField): String {
        return field.name.defaultEmpty()
    }

    private fun mergeImplements(ori: JavaTypeDeclaration, newDecl: JavaTypeDeclaration) {
        val implements = ori.implements
        val rsImpls = implements.toMutableList()
        val newImplements = newDecl.implements
        // The union of both lists, matched by canonical text, keeps the original order and appends
        // only unseen interfaces.
        val implMap = implements.associateBy { getEid(it) }
        newImplements.forEach {
            val eid = getEid(it)
            if (!implMap.containsKey(eid)) {
                rsImpls.add(it)
            }
        }
        ori.implements = rsImpls
    }

    private fun getEid(type: JavaType<*>): String {
        return type.canonicalText.defaultEmpty()
    }

    private fun mergeExtends(ori: JavaTypeDeclaration, newDecl: JavaTypeDeclaration) {
        val extends = ori.superType
        // An existing superclass is kept even if the generated one differs.
        if (extends == null) {
            ori.superType = newDecl.superType
        }
    }

    private fun mergeTypeParameters(ori: JavaTypeDeclaration, newDecl: JavaTypeDeclaration) {
        val typeVariables = ori.typeVariables
        val size = typeVariables.size
        val newSize = newDecl.typeVariables.size
        if (size < newSize) {
            val list = typeVariables.toMutableList()
            // Type parameters are matched by position. For example, an original <T> merged with a
            // new <K, V> becomes <T, V>: existing names are kept and only the extra trailing ones
            // are added.
            list.addAll(newDecl.typeVariables.subList(size, newSize))
            ori.typeVariables = list
        }
    }

    private fun mergeModifiers(ori: JavaModifierOwner, theNew: JavaModifierOwner) {}

    private fun mergeAnnotations(ori: JavaAnnotationOwner, theNew: JavaAnnotationOwner) {
        val annotations = ori.annotations
        // Annotations are matched by qualified name. An annotation already present keeps its
        // original attributes, and new ones are appended after the existing ones.
        val annoEidMap = annotations.associateBy { getEid(it) }
        val rs = annotations.toMutableList()
        theNew.annotations.forEach {
            val eid = getEid(it)
            if (annoEidMap.containsKey(eid)) {
                return@forEach
            }
            rs.add(it)
        }
        ori.annotations = rs
    }

    private fun getEid(anno: JavaAnnotation): String {
        val qualifiedName = anno.qualifiedName
        return qualifiedName.defaultEmpty()
    }

    private fun getEid(expr: JavaExpression): String {
        return expr.text.defaultEmpty()
    }

    private fun mergeDoc(ori: JavaDocOwner, theNew: JavaDocOwner) {
    }


    private fun mergeImports(originJavaFile: JavaFile, newJavaFile: JavaFile) {
        val oriImports = originJavaFile.imports.toMutableList()
        val newImports = newJavaFile.imports
        newImports.forEach {
            // Imports are deduplicated by element equality; new ones are appended after the
            // existing ones.
            if (oriImports.contains(it)) {
            } else {
                oriImports.add(it)
            }
        }
        originJavaFile.imports = oriImports
    }


}
