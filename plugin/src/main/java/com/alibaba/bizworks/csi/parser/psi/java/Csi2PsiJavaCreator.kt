/*
 * Turns a CSI `JavaFile` model into an IntelliJ `PsiJavaFile`. The model's plain text is always
 * parsed into a fresh PSI file first. If the model came from PSI and its smart pointer still
 * resolves, that fresh file is merged into the original in place. The merge covers the package,
 * then the imports, then each top-level class: its doc, modifiers and annotations, extends and
 * implements lists, fields and methods. Members are matched by name or signature, and unmatched
 * ones are copied in after nearby anchors. Whichever file is returned gets its class references
 * shortened and is reformatted.
 */
package com.alibaba.bizworks.csi.parser.psi.java

import com.alibaba.bizworks.ads.code.java.JavaElement
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotationOwner
import com.alibaba.bizworks.ads.code.java.spec.JavaDoc
import com.alibaba.bizworks.ads.code.java.spec.JavaDocOwner
import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaMethod
import com.alibaba.bizworks.ads.code.java.spec.JavaModifierOwner
import com.alibaba.bizworks.ads.code.java.spec.JavaParameter
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.csi.parser.core.java.Csi2AdapterCreator
import com.alibaba.bizworks.csi.parser.core.java.CsiJavaFactory
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.utils.default
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.action.common.writeOnEDT
import com.alibaba.bizworks.ide.plugin.utils.psi.createJavaFile
import com.alibaba.bizworks.ide.plugin.utils.psi.setPackage
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiCodeBlock
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiImportStatement
import com.intellij.psi.PsiImportStaticStatement
import com.intellij.psi.PsiJavaDocumentedElement
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierList
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiReferenceList
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import com.intellij.psi.impl.light.LightElement
import com.intellij.psi.javadoc.PsiDocComment

/**
 * Project-level service: callers obtain the single per-project instance through `getInstance`
 * rather than constructing it.
 */
@Service
class Csi2PsiJavaCreator(val project: Project) : Csi2AdapterCreator {
    companion object {
        fun getInstance(project: Project): Csi2PsiJavaCreator {
            return project.getService(Csi2PsiJavaCreator::class.java)
        }

        /**
         * Wraps an element in a smart pointer, which can still resolve to the element after the
         * PSI is reparsed.
         */
        private fun <T : PsiElement> ref(psiElement: T) = SmartPointerManager.createPointer(psiElement)

    }

    /**
     * Fetched on first use and cached for the lifetime of this service instance; the two style
     * managers below follow the same pattern.
     */
    private val psiFileFactory: PsiFileFactory by lazy {
        PsiFileFactory.getInstance(project)
    }

    private val codeStyleManager: CodeStyleManager by lazy {
        CodeStyleManager.getInstance(project);
    }

    private val javaCodeStyleManager: JavaCodeStyleManager by lazy {
        JavaCodeStyleManager.getInstance(project);
    }

    /**
     * Runs inside a read action. Only whole `JavaFile` models are supported; any other element
     * kind is logged and rejected with a `BizWorksException`.
     */
    override fun toAdapter(csi: JavaElement<*>): Any = read {
        if (csi is JavaFile) {
            toPsi(csi)
        } else {
            throw BizWorksException("暂不支持").logError()
        }
    }


    /**
     * The fresh file is built unconditionally because `mergeNew` copies its parsed elements into
     * the original. If the origin is not PSI, the pointer is of another kind, or the pointer no
     * longer resolves (its element is null), the fresh file itself is returned. Otherwise the
     * original, now merged, is returned.
     */
    internal fun toPsi(javaFile: JavaFile): PsiJavaFile {
        val newFile = plainStringToPsiFile(javaFile);
        val ref = javaFile.astElementRef;
        val psiFile = if (javaFile.isOriginEqual("PSI") && ref is SmartPsiElementPointer<*>) {
            val origin = ref.element as PsiJavaFile?;
            origin?.let {
                mergeNew(origin, javaFile, newFile)
                it
            } ?: newFile
        } else {
            newFile
        }
        // Applied to whichever file is returned, so on the merge path the original is shortened
        // and reformatted a second time.
        javaCodeStyleManager.shortenClassReferences(psiFile)
        codeStyleManager.reformat(psiFile)
        return psiFile;

    }

    /**
     * The package statement is only rewritten when the names differ, and it is copied from the
     * fresh file. That rewrite runs through `writeOnEDT`; the remaining merge steps run in the
     * caller's context.
     */
    private fun mergeNew(origin: PsiJavaFile, javaFile: JavaFile, newFile: PsiJavaFile) {
        if (origin.packageName != javaFile.packageName) {
            writeOnEDT {
                origin.setPackage(newFile.packageStatement)
            }
        }
        mergeNewImports(origin, javaFile, newFile)
        mergeNewTypeDecls(origin, javaFile, newFile)
        javaCodeStyleManager.shortenClassReferences(origin)
        codeStyleManager.reformat(origin)
    }

    /**
     * Top-level classes are matched by simple name. Unmatched classes, and classes without a name,
     * are appended to the end of the original file. For example, if the original has `Foo` and the
     * new file has `Foo` and `Bar`, `Foo` is merged member by member and `Bar` is appended.
     */
    private fun mergeNewTypeDecls(origin: PsiJavaFile, javaFile: JavaFile, newFile: PsiJavaFile) {
        val originClasses = origin.classes;
        newFile.classes.forEach { newClass ->
            val name = newClass.name
            if (name != null) {
                val oriClass = originClasses.firstOrNull { it.name == name }
                if (oriClass != null) {
                    // May be null when the model has no declaration of that name; every merge step
                    // below accepts a null declaration.
                    val declaration = javaFile.findTypeDecl(name)
                    mergeNewClass(oriClass, declaration, newClass)
                } else {
                    origin.add(newClass)
                }
            } else {
                origin.add(newClass)
            }
        }
    }

    /**
     * Runs the merge steps in this fixed order: doc, modifiers and annotations, extends,
     * implements, fields, then methods.
     */
    private fun mergeNewClass(oriClass: PsiClass, typeDeclaration: JavaTypeDeclaration?, newClass: PsiClass) {
        mergeNewDoc(oriClass, typeDeclaration, newClass)
        mergeNewModifierList(oriClass, typeDeclaration, newClass)
        mergeNewExtends(oriClass, typeDeclaration, newClass)
        mergeNewImplements(oriClass, typeDeclaration, newClass)
        mergeNewFields(oriClass, typeDeclaration, newClass)
        mergeNewMethods(oriClass, typeDeclaration, newClass)
    }

    /**
     * `LightElement` methods are skipped on both sides, so only methods that exist as source text
     * are matched or copied. The model's methods are paired with the new methods by position in
     * the filtered list.
     */
    private fun mergeNewMethods(oriClass: PsiClass, typeDeclaration: JavaTypeDeclaration?, newClass: PsiClass) {
        val newMethods = newClass.methods.filter {
            it !is LightElement
        }
        val javaMethods = typeDeclaration?.methods
        // Anchor for the first inserted method: last method, else last field, else the class body brace
        val initialPre: PsiElement by lazy {
            oriClass.methods.lastOrNull() ?: oriClass.fields.lastOrNull() ?: oriClass.lBrace ?: run {
                val element = oriClass.add(newClass.lBrace!!)
                oriClass.add(newClass.rBrace!!)
                element
            }
        }
        // Holds the most recently matched or inserted method, so each new method lands right after
        // its predecessor in the new class and the new class's order is kept.
        var preElement: PsiElement? = null;
        newMethods.forEachIndexed { index: Int, newMethod: PsiMethod ->
            val method = oriClass.findMethodBySignature(newMethod, false)
            val oriMethod = method?.takeIf {
                it !is LightElement
            }
            if (oriMethod != null) {
                preElement = oriMethod;
                mergeNewMethod(oriMethod, javaMethods?.get(index), newMethod)
            } else {
                val pre = preElement ?: initialPre;
                // `addAfter` returns the inserted copy, which becomes the next anchor. Example:
                // the new class has A, B, C and the original has only B. A goes after
                // `initialPre`, B matches and becomes the anchor, and C goes after B.
                preElement = oriClass.addAfter(newMethod, pre) ?: pre
            }
        }
    }

    /**
     * The doc merge gets a null model owner here. The throws list is merged as a union: new
     * exception types are added and existing ones are kept.
     */
    private fun mergeNewMethod(oriMethod: PsiMethod, javaMethod: JavaMethod?, newMethod: PsiMethod) {
        mergeNewDoc(oriMethod, null, newMethod);
        mergeNewModifierList(oriMethod, javaMethod, newMethod);
        mergeNewMethodReturnType(oriMethod, newMethod);
        mergeNewParams(oriMethod, javaMethod, newMethod);
        val oriThrowsList = oriMethod.throwsList;
        val newThrowsList = newMethod.throwsList;
        mergeNewRefList(oriThrowsList, newThrowsList);
        mergeNewMethodBody(oriMethod, newMethod);
    }

    /**
     * A new body is used only when it has real content. It replaces the original only when the
     * original has no body or its own body is meaningless, so hand-written bodies survive.
     */
    private fun mergeNewMethodBody(oriMethod: PsiMethod, newMethod: PsiMethod) {
        val newBody = newMethod.body ?: return;
        if (isBodyMeaningless(newBody)) {
            return;
        }
        val oriBody = oriMethod.body;
        if (oriBody == null) {
            oriMethod.add(newBody)
        } else if (isBodyMeaningless(oriBody)) {
            oriBody.replace(newBody)
        }
    }

    private fun isBodyMeaningless(body: PsiCodeBlock?): Boolean {
        // A body is meaningless when it is empty or its inner text starts with the statement
        // "return null". For example, "{ return null; }" counts as meaningless.
        return (body == null || body.isEmpty || body.text.trim().removeSurrounding("{", "}").trim().run {
            // The word boundary keeps this narrow: "return null;" matches, but "return nullValue;"
            // does not, because "l" and "V" are both word characters.
            Regex("^return null\\b").containsMatchIn(this)
        })
    }

    /**
     * Walks the original parameters and pairs each with the new parameter at the same index; the
     * signature match guarantees both lists have the same length. Only modifier lists and
     * annotations are merged; names are left as they are.
     */
    private fun mergeNewParams(oriMethod: PsiMethod, javaMethod: JavaMethod?, newMethod: PsiMethod) {
        val javaParameters = javaMethod?.parameters;
        val newParameters = newMethod.parameterList.parameters;
        oriMethod.parameterList.parameters.forEachIndexed { index: Int, oriParameter: PsiParameter ->
            val javaParameter = javaParameters?.get(index);
            val newParameter = newParameters[index]
            mergeNewParameter(oriParameter, javaParameter, newParameter);
        }

    }

    /**
     * The original return type is replaced by the new one. If the original has none, the new type
     * is inserted before the method name.
     */
    private fun mergeNewMethodReturnType(oriMethod: PsiMethod, newMethod: PsiMethod) {
        val newReturnType = newMethod.returnTypeElement ?: return;
        val oriReturnType = oriMethod.returnTypeElement;
        if (oriReturnType != null && oriReturnType.replace(newReturnType) != null) {

        } else {
            oriMethod.addBefore(newReturnType, oriMethod.nameIdentifier);
        }
    }

    /**
     * For parameters, only the modifier list and its annotations are merged.
     */
    private fun mergeNewParameter(oriParameter: PsiParameter, javaParameter: JavaParameter?, newParameter: PsiParameter) {
        mergeNewModifierList(oriParameter, javaParameter, newParameter)
    }

    /**
     * Fields are matched by name in this class only, ignoring `LightElement`s. Unlike methods, a
     * new field that comes before any match is inserted right after the opening brace. If there is
     * no brace, braces are copied in from the new class first.
     */
    private fun mergeNewFields(oriClass: PsiClass, typeDeclaration: JavaTypeDeclaration?, newClass: PsiClass) {
        var newFields = newClass.fields.filter {
            it !is LightElement
        }
        var preField: PsiElement? = null;
        newFields.forEach { newField ->
            val name = newField.name;
            val oriField = oriClass.findFieldByName(name, false)?.takeIf {
                it !is LightElement
            }
            if (oriField != null) {
                preField = oriField;
                val javaField = typeDeclaration?.findField(name)
                mergeNewField(oriField, javaField, newField);
            } else {
                val pre = preField ?: oriClass.lBrace ?: run {
                    val element = oriClass.add(newClass.lBrace!!)
                    oriClass.add(newClass.rBrace!!)
                    element
                };
                // Each inserted field becomes the anchor for the next one, which keeps runs of new
                // fields in their original order.
                preField = oriClass.addAfter(newField, pre) as PsiField?;
            }
        }
    }

    /**
     * The doc, modifiers and declared type come from the new field. The original's name and
     * initializer are kept.
     */
    private fun mergeNewField(oriField: PsiField, javaField: JavaField?, newField: PsiField) {
        mergeNewDoc(oriField, javaField, newField);
        mergeNewModifierList(oriField, javaField, newField);
        val newTypeElement = newField.typeElement ?: return
        val oriTypeElement = oriField.typeElement;
        if (oriTypeElement != null && oriTypeElement.replace(newTypeElement) != null) {

        } else {
            oriField.addBefore(newTypeElement, oriField.nameIdentifier);
        }
    }

    /**
     * Nothing is merged unless both classes have an implements list.
     */
    private fun mergeNewImplements(oriClass: PsiClass, typeDeclaration: JavaTypeDeclaration?, newClass: PsiClass) {
        val oriImplList = oriClass.implementsList ?: return;
        val newImplList = newClass.implementsList ?: return
        mergeNewRefList(oriImplList, newImplList)
    }

    /**
     * Union by canonical type text: new references are appended and none are removed. Example: the
     * original `implements A` and the new `implements A, B` gives `implements A, B`.
     * `referencedTypes` and `referenceElements` are read in parallel by index.
     */
    private fun mergeNewRefList(oriRefList: PsiReferenceList, newRefList: PsiReferenceList) {
        if (newRefList.referenceElements.isEmpty()) {
            return
        }
        val oriImplMap = oriRefList.referencedTypes.associateBy {
            it.canonicalText
        }
        val newReferenceElements = newRefList.referenceElements;
        newRefList.referencedTypes.forEachIndexed { index: Int, newImpl: PsiClassType ->
            val newText = newImpl.canonicalText;
            val oriImpl = oriImplMap[newText];
            if (oriImpl == null) {
                oriRefList.add(newReferenceElements[index])
            }
        }
    }

    private fun mergeNewExtends(oriClass: PsiClass, typeDeclaration: JavaModifierOwner?, newClass: PsiClass) {
        val oriExtendsList = oriClass.extendsList ?: return;
        val newExtendsList = newClass.extendsList ?: return;
        if (newExtendsList.referenceElements.isEmpty() || oriExtendsList.referenceElements.isNotEmpty()) {
            return
        }
        // As in CommonJavaMerger, an existing extends list is kept; a missing one is taken from the new class.
        oriExtendsList.replace(newExtendsList)
    }

    /**
     * If the original has no modifier list, the whole new list is copied in after the original's
     * doc comment. Otherwise annotations are merged first, and then the keyword modifiers.
     */
    private fun mergeNewModifierList(
        oriElement: PsiModifierListOwner,
        typeDeclaration: JavaModifierOwner?,
        newElement: PsiModifierListOwner
    ) {
        val newModifierList = newElement.modifierList ?: return
        val oriModifierList = oriElement.modifierList
        if (oriModifierList == null) {
            val oriDoc = (oriElement as? PsiJavaDocumentedElement)?.docComment;
            oriElement.addAfter(newModifierList, oriDoc)
            return;
        } else {
            mergeNewAnnotations(oriModifierList, typeDeclaration as? JavaAnnotationOwner, newModifierList)
            mergeNewModifier(oriModifierList, typeDeclaration, newModifierList)
        }
    }

    private fun mergeNewModifier(
        oriModifierList: PsiModifierList,
        javaFile: JavaModifierOwner?,
        newModifierList: PsiModifierList
    ) {
        // Each keyword is set to exactly whether the new list declares it explicitly, so the
        // result mirrors the new declaration. Example: original "public static" and new "private"
        // become "private". An implicit modifier in the new list counts as absent.
        PsiModifier.MODIFIERS.forEach { modifier ->
            oriModifierList.setModifierProperty(
                modifier,
                newModifierList.hasExplicitModifier(modifier)
            )
        }
    }

    private fun mergeNewAnnotations(
        oriModifierList: PsiModifierList,
        typeDeclaration: JavaAnnotationOwner?,
        newModifierList: PsiModifierList
    ) {
        val newAnnos = newModifierList.annotations;
        newAnnos.reversed().forEach { newAnno ->
            val qName = newAnno.qualifiedName;
            if (qName != null) {
                val anno = oriModifierList.findAnnotation(qName)
                if (anno != null) {
                    mergeNewAnnotation(anno, typeDeclaration?.findAnnotation(qName), newAnno)
                } else {
                    oriModifierList.addBefore(newAnno, oriModifierList.firstChild);
                }
            } else {
                // An annotation whose qualified name is null cannot be looked up, so it is always
                // inserted.
                oriModifierList.addBefore(newAnno, oriModifierList.firstChild);
            }
        }
    }

    private fun mergeNewAnnotation(oriAnno: PsiAnnotation, typeDeclaration: JavaAnnotation?, newAnno: PsiAnnotation) {

    }

    /**
     * A new doc comment is copied to the front of the element only when the original has none.
     * When both exist, the two doc comments are passed on to the overload below, together with the
     * model's doc.
     */
    private fun mergeNewDoc(
        oriElement: PsiJavaDocumentedElement,
        javaFile: JavaDocOwner?,
        newElement: PsiJavaDocumentedElement
    ) {
        val oriDoc = oriElement.docComment
        val newDoc = newElement.docComment
        if (oriDoc == null) {
            newDoc ?: return;
            oriElement.addBefore(newDoc, oriElement.firstChild);
            return
        } else {
            newDoc ?: return;
            mergeNewDoc(oriDoc, javaFile?.javaDoc, newDoc)
        }
    }

    private fun mergeNewDoc(oriDoc: PsiDocComment, javaDoc: JavaDoc?, newDoc: PsiDocComment) {

    }

    /**
     * Returns early when the model declares no imports or the new file has no import list. If the
     * original has no import list, the whole new list is placed after its package statement.
     * Otherwise each new statement is added only when no equivalent already exists.
     */
    private fun mergeNewImports(origin: PsiJavaFile, javaFile: JavaFile, newFile: PsiJavaFile) {
        val newImportList = newFile.importList;
        if (javaFile.imports.isEmpty() || newImportList == null) {
            return
        }
        val importList = origin.importList;
        if (importList == null) {
            origin.addAfter(newImportList, origin.packageStatement);
        } else {
            newImportList.allImportStatements.forEach { statement ->
                val b = when (statement) {
                    is PsiImportStatement -> {
                        // On-demand and single-class imports are looked up separately, so an
                        // existing "java.util.*" does not suppress a new "java.util.List".
                        if (statement.isOnDemand) {
                            importList.findOnDemandImportStatement(statement.qualifiedName)
                        } else {
                            importList.findSingleClassImportStatement(statement.qualifiedName)
                        }
                    }

                    is PsiImportStaticStatement -> {
                        val importReference = statement.importReference
                        // Static imports are checked against the original static imports using the
                        // reference's qualified name.
                        importList.importStaticStatements.firstOrNull {
                            it.isOnDemand == statement.isOnDemand &&
                                it.importReference?.qualifiedName == importReference?.qualifiedName
                        }
                    }

                    else -> {
                        null
                    }
                }
                // A statement with no match is appended to the end of the original list, including
                // statements of any kind other than the two handled above.
                if (b == null) {
                    importList.add(statement)
                }
            }
        }
    }

    /**
     * The fresh file is named after the model's main class; a random name from `CsiJavaFactory` is
     * used when there is none. Its text is the model's `plainString()`, parsed inside a read
     * action.
     */
    private fun plainStringToPsiFile(javaFile: JavaFile): PsiJavaFile {
        val mainClass = javaFile.getMainClass()
        val simpleName = mainClass?.simpleName.default { CsiJavaFactory.randomFileName() }
        return read {
            psiFileFactory.createJavaFile(simpleName, javaFile.plainString())
        }
    }

    /**
     * Converts the element through `toAdapter` and returns the resulting PSI text under a read
     * action. On the merge path, this is the full text of the modified original file.
     */
    override fun toString(csi: JavaElement<*>): String {
        val psiElement = (toAdapter(csi)) as PsiElement
        return read {
            psiElement.text
        }
    }
}
