/*
 * Converts an IntelliJ PSI Java file into the JavaFile model tree. The public entry descends
 * through imports, classes, members, types, annotations and doc comments, using private convert
 * overloads chosen by argument type. Each model node gets astRefType "PSI", and most also get a
 * smart pointer from ref back to their PSI element. Light (synthetic) methods and fields are
 * dropped, types are mapped recursively, and annotation values and field initializers go through
 * PsiExpressionResolver. The object keeps no state between calls, so conversions are independent.
 */
package com.alibaba.bizworks.csi.parser.psi.java

import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaCodeBlock
import com.alibaba.bizworks.ads.code.java.spec.JavaDoc
import com.alibaba.bizworks.ads.code.java.spec.JavaDocTag
import com.alibaba.bizworks.ads.code.java.spec.JavaExpression
import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaImport
import com.alibaba.bizworks.ads.code.java.spec.JavaMethod
import com.alibaba.bizworks.ads.code.java.spec.JavaParameter
import com.alibaba.bizworks.ads.code.java.spec.JavaStringCodeBlock
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.ads.code.java.type.JavaArrayType
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.code.java.type.JavaParameterizedType
import com.alibaba.bizworks.ads.code.java.type.JavaPrimitiveType
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ads.code.java.type.JavaTypeVariable
import com.alibaba.bizworks.ads.code.java.type.JavaWildcardType
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.utils.psi.DocUtils
import com.alibaba.bizworks.ide.plugin.utils.psi.qualifiedName
import com.alibaba.bizworks.ide.plugin.utils.tempRef.PsiExpressionResolver
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiCodeBlock
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiExpression
import com.intellij.psi.PsiField
import com.intellij.psi.PsiImportList
import com.intellij.psi.PsiImportStatement
import com.intellij.psi.PsiImportStatementBase
import com.intellij.psi.PsiImportStaticStatement
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierList
import com.intellij.psi.PsiNameValuePair
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiReferenceList
import com.intellij.psi.PsiType
import com.intellij.psi.PsiTypeParameter
import com.intellij.psi.PsiWildcardType
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.impl.light.LightElement
import com.intellij.psi.javadoc.PsiDocComment
import com.intellij.psi.javadoc.PsiDocTag

/**
 * 将 [PsiJavaFile] 及其中的 PSI 元素转换为 [JavaFile] 等 Java 模型。
 */
object PsiToCsiConverter {

    /**
     * 转换 Java 源代码文件。
     *
     * 在读操作中将 [PsiJavaFile] 转换为 [JavaFile]。
     *
     * @param psiJavaFile The original PSI Java file for conversion
     */
    fun convert(psiJavaFile: PsiJavaFile): JavaFile {
        return read {
            // virtualFile is null for PSI files that exist only in memory; path then stays null
            // and encoding keeps its default.
            val virtualFile = psiJavaFile.virtualFile
            val filePath = virtualFile?.path
            val javaFile = JavaFile().apply {
                this.astRefType = "PSI"
                this.astElementRef = ref(psiJavaFile)

                val importList = psiJavaFile.importList
                val psiClasses = psiJavaFile.classes

                this.name = psiJavaFile.name
                this.path = filePath
                virtualFile?.charset?.let { this.encoding = it }

                this.packageName = psiJavaFile.packageName

                // importList is nullable, so this picks the PsiImportList overload, which returns
                // an empty list for null.
                val imports = convert(importList)
                this.imports = imports

                val typeDecls = convert(psiClasses)
                this.typeDecls = typeDecls

                this.lineNumber = 0
                this.linePosition = 0
                // Counts newline characters, so "a\nb\n" gives 2. stopLinePosition below is the
                // total character count of the file, not a column.
                this.stopLineNumber = psiJavaFile.text.count { it == '\n' }
                this.stopLinePosition = psiJavaFile.textLength
            }
            javaFile
        }
    }

    private fun convert(psiClasses: Array<PsiClass>): List<JavaTypeDeclaration> {
        // Only the classes the file reports are mapped. convert(PsiClass) fills no inner-class
        // entry, so nested classes appear only as the PSI handed them here.
        return psiClasses.map { convert(it) }
    }

    private fun convert(
        psiClass: PsiClass
    ): JavaTypeDeclaration = JavaTypeDeclaration().apply {
        this.qualifiedName = psiClass.qualifiedName
        this.astRefType = "PSI"
        this.astElementRef = ref(psiClass)

        // The first matching check in getElementKind wins; for example an abstract class that is
        // neither interface, enum nor record becomes ABSTRACT_DECL.
        this.elementKind = psiClass.getElementKind()

        this.javaDoc = convert(psiClass.docComment)

        this.annotations = convert(psiClass.annotations)

        this.modifiers = convert(psiClass.modifierList)

        this.typeVariables = convert(psiClass.typeParameters)

        // 只取 extends 列表中的第一个类型作为父类
        this.superType = convert(psiClass.extendsList).firstOrNull()
        // A class without an implements clause gets an empty list, because the reference-list
        // overload maps null to emptyList().
        this.implements = convert(psiClass.implementsList)

        // Fields and methods that are LightElement instances return null and are filtered out by
        // mapNotNull, so generated members never reach the model.
        this.fields = convert(psiClass.fields)
        this.methods = convert(psiClass.methods)
    }

    private fun convert(psiMethods: Array<out PsiMethod>) = psiMethods.mapNotNull { convert(it) }

    private fun convert(psiMethod: PsiMethod?): JavaMethod? {
        if (psiMethod == null) return null
        // 跳过不对应源码的轻量 PSI 元素
        if (psiMethod is LightElement) return null
        return JavaMethod().apply {
            this.astRefType = "PSI"
            this.astElementRef = ref(psiMethod)
            // Overloads share a name, so the id also carries the parameter text to tell them
            // apart.
            this.originId = genElementId(psiMethod)
            this.javaDoc = convert(psiMethod.docComment)
            this.annotations = convert(psiMethod.annotations)
            this.modifiers = convert(psiMethod.modifierList)
            this.typeVariables = convert(psiMethod.typeParameters)

            // Constructors have a null PSI return type, which convert(PsiType?) passes through as
            // a null returnType.
            val returnType = convert(psiMethod.returnType)
            this.returnType = returnType
            this.name = psiMethod.name
            this.parameters = convert(psiMethod.parameterList.parameters)
            // Abstract, interface and native methods have no body, so body stays null for them.
            this.body = convert(psiMethod.body)
            this.exceptions = convert(psiMethod.throwsList.referencedTypes)
        }
    }

    /**
     * Each thrown type goes through convertPsiClassType; `throws IOException` yields one
     * JavaClassType.
     */
    private fun convert(referencedTypes: Array<PsiClassType>) = referencedTypes.mapNotNull { convertPsiClassType(it) }

    private fun convert(body: PsiCodeBlock?): JavaCodeBlock? {
        if (body == null) return null
        // The body is kept as its raw source text only; no statements are modelled.
        return JavaStringCodeBlock().apply {
            this.astRefType = "PSI"
            this.astElementRef = ref(body)
            this.text = body.text
        }
    }

    private fun convert(parameters: Array<PsiParameter>) = parameters.mapNotNull { convert(it) }

    private fun convert(parameter: PsiParameter?): JavaParameter? {
        if (parameter == null) return null
        return JavaParameter().apply {
            this.astRefType = "PSI"
            this.astElementRef = ref(parameter)
            this.annotations = convert(parameter.annotations)
            this.modifiers = convert(parameter.modifierList)
            // A varargs parameter's PSI type is an ellipsis type, which is a PsiArrayType, so
            // `String... args` becomes JavaArrayType(String) with isVarargs true.
            this.type = convert(parameter.type)
            this.name = parameter.name
            this.isVarargs = parameter.isVarArgs
        }
    }

    // 方法名加参数列表文本，用于区分重载方法
    private fun genElementId(psiMethod: PsiMethod): String {
        // For `void foo(int a, String b)` the id is "foo(int a, String b)". Spacing, comments and
        // annotations inside the parentheses are part of the text, so reformatting changes the id.
        return psiMethod.name + psiMethod.parameterList.text
    }

    private fun convert(psiFields: Array<PsiField>) = psiFields.mapNotNull { convert(it) }

    private fun convert(psiField: PsiField?): JavaField? {
        if (psiField == null) return null
        // 跳过不对应源码的轻量 PSI 元素
        if (psiField is LightElement) return null
        return JavaField().apply {
            this.astRefType = "PSI"
            this.astElementRef = ref(psiField)
            this.javaDoc = convert(psiField.docComment)
            this.annotations = convert(psiField.annotations)
            this.modifiers = convert(psiField.modifierList)
            this.type = convert(psiField.type)
            this.name = psiField.name
            // Fields without an initializer get null.
            this.initializer = convertPsiExpression(psiField.initializer)
        }
    }

    /**
     * Only these four PSI type kinds are handled; any other PsiType reaches error(), which throws
     * IllegalStateException and aborts the whole file conversion.
     */
    private fun convert(type: PsiType?): JavaType<*>? = when (type) {
        null -> null
        is PsiClassType -> convertPsiClassType(type)
        is PsiPrimitiveType -> JavaPrimitiveType.fromPrimitiveCode(type.name)
        is PsiWildcardType -> convertPsiWildcardType(type)
        is PsiArrayType -> convertPsiArrayType(type)
        else -> error("Unknown type: $type")
    }

    private fun convertPsiArrayType(arrayType: PsiArrayType?): JavaType<*>? {
        if (arrayType == null) return null
        // Nested arrays recurse: int[][] becomes JavaArrayType(JavaArrayType(int)). If the
        // component cannot be converted, the whole array type is null.
        val javaType = convert(arrayType.componentType) ?: return null
        return JavaArrayType(javaType)
    }

    private fun convertPsiWildcardType(wildcard: PsiWildcardType?): JavaType<*>? {
        if (wildcard == null) return null
        // A bounded wildcard sets exactly one of these flags, and a bare `?` sets neither.
        val isExtendsBound = wildcard.isExtends
        val isSuperBound = wildcard.isSuper

        var upperBound: JavaType<*>? = null
        var lowerBound: JavaType<*>? = null
        if (isExtendsBound) {
            // `? extends Number` gives upper bound Number and lower bound null; `? super T`
            // instead fills only the lower bound.
            upperBound = convert(wildcard.extendsBound)
        } else if (isSuperBound) {
            lowerBound = convert(wildcard.superBound)
        } else {
            // 无界通配符以 Object 作为上界
            upperBound = JavaType.OBJECT
        }
        return JavaWildcardType(upperBound, lowerBound).apply {
            this.astRefType = "PSI"
        }
    }

    private fun convertPsiClassType(classType: PsiClassType?): JavaType<*>? {
        if (classType == null) return null
        // The raw class is built from the fully qualified name whether or not type arguments are
        // present.
        val javaClassType = JavaClassType.fromFqn(classType.qualifiedName()).apply {
            this.astRefType = "PSI"
        }
        val paramTypes = classType.parameters
        // A raw or non-generic type such as `List` stays a plain JavaClassType. `List<String>`
        // falls through and becomes a parameterized type over List with arguments [String].
        if (paramTypes.isEmpty()) {
            return javaClassType
        }
        return JavaParameterizedType().apply {
            this.astRefType = "PSI"
            this.type = javaClassType
            // Arguments convert recursively, so `Map<String, List<Integer>>` nests. Any argument
            // that converts to null is dropped, leaving a shorter list.
            this.typeArguments = paramTypes.mapNotNull { convert(it) }
        }
    }

    /**
     * Handles extends and implements lists; a null list yields an empty list.
     */
    private fun convert(refList: PsiReferenceList?) = refList
        ?.referencedTypes
        ?.mapNotNull { convertPsiClassType(it) }
        ?: emptyList()

    private fun convert(psiTypeParameters: Array<PsiTypeParameter>) = psiTypeParameters.mapNotNull { convertTypeVar(it) }

    private fun convertTypeVar(psiTypeParameter: PsiTypeParameter?): JavaTypeVariable? {
        if (psiTypeParameter == null) return null
        // A type parameter without a name is skipped entirely.
        val typeVarName = psiTypeParameter.name ?: return null

        // 只取第一个上界
        val superType =
            psiTypeParameter.extendsList.referencedTypes.firstOrNull()?.let { convertPsiClassType(it) }

                // `<T extends Comparable<T> & Serializable>` gives superType Comparable<T>, and
                // `<T>` gives a null superType.
                return JavaTypeVariable(typeVarName, superType).apply {
                    this.astRefType = "PSI"
                    this.astElementRef = ref(psiTypeParameter)
                }
            }

    private fun convert(modifierList: PsiModifierList?): Set<JavaModifier> {
        if (modifierList == null) return emptySet()
        // Walks every modifier keyword PSI knows and keeps those written in source. Implied
        // modifiers, such as the implicit public of interface methods, are not included. toSet
        // keeps the order of PsiModifier.MODIFIERS.
        return PsiModifier.MODIFIERS
            .mapNotNull { modifierCode ->
                if (modifierList.hasExplicitModifier(modifierCode)) {
                    JavaModifier.fromCode(modifierCode)
                } else {
                    null
                }
            }
            .toSet()
    }

    private fun PsiClass.getElementKind(): ElementKind = when {
        isInterface -> ElementKind.INTERFACE_DECL
        isAnnotationType -> ElementKind.ANNOTATION_DECL
        isEnum -> ElementKind.ENUM_DECL
        isRecord -> ElementKind.RECORD_DECL
        hasModifierProperty("abstract") -> ElementKind.ABSTRACT_DECL
        else -> ElementKind.CLASS_DECL
    }

    private fun convert(annotations: Array<PsiAnnotation>): List<JavaAnnotation> {
        return annotations.mapNotNull { convert(it) }
    }

    private fun convert(annotation: PsiAnnotation?): JavaAnnotation? {
        return if (annotation == null) null
        else JavaAnnotation().apply {
            this.astRefType = "PSI"
            this.astElementRef = ref(annotation)
            this.qualifiedName = annotation.qualifiedName
            this.attributes = convert(annotation.parameterList.attributes)
            // originId is the full annotation text, for example `@Foo(x = 1)`, so two identical
            // annotations share an id.
            this.originId = annotation.text
        }
    }

    private fun convert(attributes: Array<PsiNameValuePair>): Map<String, JavaExpression> {
        // A linked map keeps attributes in source order. A repeated name overwrites the earlier
        // value.
        val rv = linkedMapOf<String, JavaExpression>()

        // 值为空的属性不放入结果
        attributes
            .mapNotNull { pair -> convert(pair) }
            .forEach {
                val (name, value) = it
                if (value != null) {
                    rv.put(name, value)
                }
            }
        return rv
    }

    // 未写名称的属性按 `value` 处理
    private fun convert(it: PsiNameValuePair?): Pair<String, JavaExpression?>? {
        // For `@Foo("a")` the pair is ("value", expression for "a"). The pair is returned even
        // when its expression is null, and the caller drops it.
        return if (it == null) null
        else (it.name?.takeIf { name -> name.isNotBlank() } ?: "value") to convert(it.value)
    }

    /**
     * PsiExpression is a PsiAnnotationMemberValue, so field initializers reuse the
     * annotation-value overload.
     */
    private fun convertPsiExpression(expression: PsiExpression?): JavaExpression? = convert(expression)

    /**
     * 将PSI注解值转换为JavaExpression。
     *
     * @param value The PSI annotation member value to convert
     * @return A JavaExpression wrapping the PSI expression, or null if input is null
     */
    private fun convert(value: PsiAnnotationMemberValue?): JavaExpression? {
        return if (value == null) null
        else JavaExpression().apply {
            this.astRefType = "PSI"
            this.astElementRef = ref(value)
            this.text = value.text

            // value holds whatever the resolver computes, alongside the unchanged source kept in
            // text.
            this.value = PsiExpressionResolver.resolvePsiVal(value, true)
        }
    }

    private fun convert(docComment: PsiDocComment?): JavaDoc? {
        return if (docComment == null) null
        else JavaDoc().apply {
            this.astRefType = "PSI"
            this.astElementRef = ref(docComment)
            this.text = docComment.text
            this.desc = DocUtils.getDocCommentDesc(docComment)
            // Every tag is converted in source order, and null tags are dropped.
            this.tags = docComment.tags.mapNotNull { convert(it) }
        }
    }

    /**
     * 将单个PSI注释文标签([PsiDocTag])转换为JavaDocTag。
     *
     * 此方法将一个[PsiDocTag]转换为一个[JavaDocTag]，并保留其名称、值和更多内容。
     */
    private fun convert(psiDocTag: PsiDocTag?): JavaDocTag? {
        return if (psiDocTag == null) null
        else JavaDocTag().apply {
            this.astRefType = "PSI"
            this.astElementRef = ref(psiDocTag)
            this.name = psiDocTag.name

            // For `@param id the key` the name is "param" and the value is "id". Tags without a
            // value element get null.
            this.value = psiDocTag.valueElement?.text

            this.moreContent = with(DocUtils) { psiDocTag.docString(true) }
        }
    }

    private fun convert(importList: PsiImportList?): List<JavaImport> {
        if (importList == null) return emptyList()

        // allImportStatements returns both plain and static imports, which the next overload
        // separates.
        return importList.allImportStatements
            .mapNotNull { convert(it) }
    }

    private fun convert(it: PsiImportStatementBase): JavaImport? {
        // Import kinds other than these two return null and are dropped by mapNotNull.
        return when (it) {
            is PsiImportStatement -> convert(it)
            is PsiImportStaticStatement -> convert(it)
            else -> null
        }
    }

    /**
     * `import java.util.*;` yields qualified name "java.util" with the on-demand flag true. A
     * single-type import carries the full class name.
     */
    private fun convert(importStatement: PsiImportStatement): JavaImport = JavaImport(
        importStatement.qualifiedName,
        null,
        false,
        importStatement.isOnDemand
    ).apply {
        this.astRefType = "PSI"
        this.astElementRef = ref(importStatement)
    }

    /**
     * importReference can be null in incomplete code, and that null is passed to fromRef. Static
     * and on-demand flags are set after construction.
     */
    private fun convert(importStatement: PsiImportStaticStatement): JavaImport = JavaImport.fromRef(
        importStatement.importReference?.qualifiedName
    ).apply {
        this.isOnDemand = importStatement.isOnDemand
        this.isStatic = true
        this.astRefType = "PSI"
        this.astElementRef = ref(importStatement)
    }

    fun ref(psiEle: PsiElement): SmartPsiElementPointer<PsiElement> {
        // A smart pointer stays valid across reparsing of the file, so model nodes can find their
        // PSI element again after edits.
        return SmartPointerManager.createPointer<PsiElement>(psiEle)
    }
}
