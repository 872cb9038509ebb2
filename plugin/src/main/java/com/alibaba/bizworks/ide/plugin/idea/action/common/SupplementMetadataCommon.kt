/*
 * Brings a Java PSI class in line with platform metadata for fields, methods, relationships,
 * extension points and the superclass. The filterAbsent* functions build name-keyed maps from
 * metadata lists and drop entries the class already declares with filled-in annotations. The
 * matching generate* functions delete members that match metadata by name but lack the annotation
 * or its attributes, and add that metadata back into the map they receive, modifying it in place.
 * They then parse member text from MetaCsiMapperUtil with the PSI element factory and insert it.
 * doImport adds the needed imports, and every PSI change runs inside
 * WriteCommandAction.runWriteCommandAction.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.csi.MetaCsiMapperUtil
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiKeyword
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiShortNamesCache
import io.github.oshai.kotlinlogging.KotlinLogging
import java.util.Objects
import java.util.stream.Collectors
import org.apache.commons.collections.CollectionUtils
import org.apache.commons.lang3.StringUtils

object SupplementMetadataCommon {

    private val log = KotlinLogging.logger { }

    /**
     * Existing fields are sorted before anything changes. A field with no usable annotation and no
     * metadata match goes to ActionUtil.checkFieldAnnotation. A field with a metadata match that
     * lacks the annotation, or whose annotation has neither name nor desc, is deleted and its
     * metadata queued. Finally every queued or passed-in field is rebuilt from metadata. The
     * fields map is copied first, so the caller's map is left unchanged.
     */
    @JvmStatic
    fun generateFields(psiClass: PsiClass, fields: Map<String, MdField>, metaFields: List<MdField>?) {
        val containingFile = read { psiClass.containingFile }
        // Imports are added through PsiJavaFile, so a class in any other kind of file is left
        // untouched.
        if (containingFile !is PsiJavaFile) return
        val toGenFields = fields.toMutableMap()
        val toCorrectAnnos = ArrayList<PsiField?>()
        val plateFormHave = ArrayList<MdField>()
        val forDeleteList = ArrayList<PsiField>()
        // Metadata without a name is dropped; with associateBy, two entries named "a" keep only
        // the later one.
        val metaFieldMap = metaFields?.asSequence()?.filterNot {
            it.name == null
        }?.associateBy { it.name!! } ?: mapOf()
        read {
            psiClass.fields.forEach { psiField ->
                if (psiField.name == "extension__c") {
                    return@forEach
                }
                val plateMeta = metaFieldMap[psiField.name]
                // A field without the annotation falls into exactly one of two buckets:
                // checkFieldAnnotation when metadata has no such name, or delete and regenerate
                // when it does.
                if (!psiField.hasAnnotation(BizWorksAnnotation.FIELD.fqn) && plateMeta == null) {
                    toCorrectAnnos.add(psiField)
                }
                if (!psiField.hasAnnotation(BizWorksAnnotation.FIELD.fqn) && plateMeta != null) {
                    plateFormHave.add(plateMeta)
                    forDeleteList.add(psiField)
                }

                if (psiField.hasAnnotation(BizWorksAnnotation.FIELD.fqn)) {
                    val anno = psiField.getAnnotation(BizWorksAnnotation.FIELD.fqn)
                    // findDeclaredAttributeValue sees only attributes written in source, and text
                    // is raw source with quotes, so desc = "" yields the two-character text "" and
                    // counts as filled.
                    val descValue = anno!!.findDeclaredAttributeValue("desc")
                    val desc = descValue?.text
                    val nameValue = anno.findDeclaredAttributeValue("name")
                    val name = nameValue?.text
                    // An annotated field that has a name or a desc falls into neither branch and
                    // stays as it is.
                    if (StringUtils.isEmpty(name) && StringUtils.isEmpty(desc) && plateMeta == null) {
                        toCorrectAnnos.add(psiField)
                    }
                    if (StringUtils.isEmpty(name) && StringUtils.isEmpty(desc) && plateMeta != null) {
                        plateFormHave.add(plateMeta)
                        forDeleteList.add(psiField)
                    }
                }
            }
        }
        val project = read {
            psiClass.project
        }
        // Annotation correction runs before the deletions and additions below.
        writeOnEDT {
            ActionUtil.checkFieldAnnotation(toCorrectAnnos, project, containingFile)
        }

        // Old fields are deleted before regeneration, so a rebuilt field never sits beside its
        // predecessor of the same name.
        WriteCommandAction.runWriteCommandAction(project, Runnable {
            forDeleteList.forEach { it.delete() }
        })

        // Queued metadata replaces any entry of the same name already in toGenFields.
        plateFormHave.forEach { toGenFields[it.name!!] = it }
        // When nothing is queued, deletions have still happened but no imports are added.
        if (toGenFields.isEmpty()) {
            return
        }

        // All additions share one write command, with the annotation and List imports added first.
        WriteCommandAction.runWriteCommandAction(project, Runnable {
            doImport(project, containingFile, BizWorksAnnotation.FIELD.fqn)
            doImport(project, containingFile, List::class.java.name)

            toGenFields.entries.forEach {
                val (modelFieldName, modelField) = it

                val psiField = toPsiField(psiClass, MetaCsiMapperUtil.toFieldText(modelField))
                // Each field's own type is imported too; doImport skips primitives, java.lang
                // types and names without a dot.
                doImport(project, containingFile, psiField.type.canonicalText)
                psiClass.add(psiField)
            }
        })
    }

    @JvmStatic
    fun toPsiField(psiClass: PsiClass, fieldText: String?): PsiField {
        return JavaPsiFacade.getInstance(psiClass.project).elementFactory.createFieldFromText(fieldText!!, psiClass)
    }

    /**
     * Unannotated methods whose name matches metadata are passed to
     * ActionUtil.checkMethodAnnotation instead of being deleted. Then every entry in methods is
     * turned into a method and added, each in its own write command. An exception partway
     * therefore leaves the earlier methods in place.
     */
    @JvmStatic
    fun generateMethods(psiClass: PsiClass, methods: HashMap<String, MdMethod?>?, metaMethods: List<MdMethod>?) {
        val containingFile = psiClass.containingFile
        if (containingFile !is PsiJavaFile) return

        val allNo = ArrayList<PsiMethod?>()
        // Keys come straight from it.name, so a nameless method is keyed by null, and duplicate
        // names keep the last.
        val metaMethodMap = metaMethods?.associateBy { it.name } ?: mapOf()
        psiClass.methods.forEach {
            // fetchExtensionInfo__c is also removed in filterAbsentMethods, so it is never passed
            // on or regenerated.
            if (it.name == "fetchExtensionInfo__c") {
                return@forEach
            }

            if (!it.hasAnnotation("com.alibaba.bizworks.core.specification.Method")) {
                if (!metaMethodMap.containsKey(it.name)) {
                }
            }
            if (!it.hasAnnotation("com.alibaba.bizworks.core.specification.Method") && metaMethodMap.containsKey(it.name)) {
                allNo.add(it)
            }
        }
        ActionUtil.checkMethodAnnotation(allNo, psiClass.project, containingFile, psiClass)

        // With no methods to add, only the annotation check above has run, and no imports are
        // touched.
        if (methods == null || methods.isEmpty()) {
            return
        }
        WriteCommandAction.runWriteCommandAction(psiClass.project, Runnable {
            doImport(psiClass.project, containingFile, "com.alibaba.bizworks.core.specification.Method")
            doImport(psiClass.project, containingFile, List::class.java.name)
        })
        methods.entries.forEach {
            val (methodName, metaMethod) = it
            var initMethod: MdMethod? = null
            // A ServiceOperation takes its signature from the application service named by
            // serviceRef, using the service method whose name equals bindingOperation. The last
            // match wins, and with no match initMethod stays null.
            if (metaMethod is MdBusinessOperation && "ServiceOperation" == metaMethod.operationType) {
                val serviceOperation = metaMethod.serviceOperation
                // A missing serviceOperation or serviceRef throws at !!.
                val namespace = serviceOperation?.serviceRef!!.namespace
                val name = serviceOperation.serviceRef!!.name
                val mdApplicationService = getMdApplicationService(namespace, name, psiClass.project)
                // Objects.requireNonNull throws if the service has no method list.
                Objects.requireNonNull(mdApplicationService.methods)!!.forEach {
                    if (it.name == serviceOperation.bindingOperation) {
                        initMethod = it
                    }
                }
            } else {
                // The metadata object itself is changed: inputs and output are overwritten from
                // apiOperation, and both become null when apiOperation is null.
                if (metaMethod is MdBusinessOperation) {
                    metaMethod.inputs = metaMethod.apiOperation?.inputs
                    metaMethod.output = metaMethod.apiOperation?.output
                }
                initMethod = metaMethod
            }
            // Parsing happens outside the write command because building a detached element
            // changes no document.
            val psiMethod = toPsiMethod(psiClass, initMethod)

            WriteCommandAction.runWriteCommandAction(psiClass.project, Runnable {
                // Return and parameter types are imported in the same command that adds the
                // method; void and primitives are skipped by doImport.
                val returnType = psiMethod.returnType?.canonicalText
                if (returnType != null) {
                    doImport(psiClass.project, containingFile, returnType)
                }
                psiMethod.parameterList.parameters.forEach { pt ->
                    doImport(psiClass.project, containingFile, pt.type.canonicalText)
                }
                psiClass.add(psiMethod)
            })

        }

    }

    /**
     * Looks the service up by qualified name in MetadataCachesService; the cast fails with an
     * exception when nothing is found.
     */
    private fun getMdApplicationService(namespace: String?, name: String?, project: Project): MdApplicationService {
        val metadataService = project.getService(MetadataCachesService::class.java)
        return metadataService.findByQname(
            Metadata.toQname(namespace, name),
            MdApplicationService::class.java
        ) as MdApplicationService
    }

    /**
     * For an interface, an empty body is turned into a declaration, so "void a() {\n}" becomes
     * "void a() ;". Only the exact text "{\n}" is replaced. isExtensionPoint is passed through to
     * the text builder.
     */
    @JvmStatic
    fun toPsiMethod(psiClass: PsiClass, method: MdMethod?, isExtensionPoint: Boolean = false): PsiMethod {
        val elementFactory = JavaPsiFacade.getInstance(psiClass.project).elementFactory
        val methodText: String = if (psiClass.isInterface) {
            MetaCsiMapperUtil.toInterfaceMethodText(method, isExtensionPoint).replace("{\n}", ";")
        } else {
            MetaCsiMapperUtil.toClassMethodText(method, isExtensionPoint)
        }
        return elementFactory.createMethodFromText(methodText, psiClass)
    }

    /**
     * Returns the metadata fields whose name matches no field in the class at all, whatever its
     * annotations. Example: metadata a, b and extension__c with class field a gives {b}. Null or
     * empty input gives an empty map, not null.
     */
    @JvmStatic
    fun filterAbsentFields(psiClass: PsiClass, metaFields: List<MdField>?): Map<String, MdField> {
        if (metaFields == null || metaFields.isEmpty()) {
            return mapOf()
        }

        val metaFieldMap = metaFields.asSequence().filterNot {
            it.name == null
        }.associateBy { it.name!! }.toMutableMap()

        read {
            // Only the field name is compared; annotation contents are checked later by
            // generateFields.
            psiClass.fields.forEach { psiField ->
                metaFieldMap.remove(psiField.name)
            }
        }
        metaFieldMap.remove("extension__c")
        return metaFieldMap
    }

    @JvmStatic
    fun filterAbsentMethods(psiClass: PsiClass, metaMethods: List<MdMethod>?): HashMap<String, MdMethod?>? {
        if (CollectionUtils.isEmpty(metaMethods)) {
            return null
        }

        // Collectors.toMap throws IllegalStateException on a duplicate name. The cast to HashMap
        // lets callers put and remove entries.
        val metaMethodMap: HashMap<String, MdMethod?> = metaMethods!!.stream().collect(
            Collectors.toMap<MdMethod, String, MdMethod>(
                { it.name },
                { it })) as HashMap<String, MdMethod?>

        read {
            psiClass.methods.forEach { psiMethod ->
                if (psiMethod.hasAnnotation("com.alibaba.bizworks.core.specification.Method")) {
                    var methodName = psiMethod.name
                    val anno = psiMethod.getAnnotation("com.alibaba.bizworks.core.specification.Method")
                    val codeAttribute: PsiAnnotationMemberValue? = anno!!.findDeclaredAttributeValue("code")
                    if (codeAttribute != null) {
                        val text = codeAttribute.text
                        // Every double quote is stripped, so code = "createOrder" matches
                        // createOrder, while a constant reference such as ORDER_CODE is used as
                        // written.
                        methodName = text.replace("\"", "")
                    }
                    metaMethodMap.remove(methodName)
                }
            }
        }
        metaMethodMap.remove("fetchExtensionInfo__c")
        return metaMethodMap
    }

    /**
     * Adds imports for a type's canonical text. Examples: "int" returns at once, "String" has no
     * dot, and "java.lang.Long" contains java.lang. "java.util.List<java.lang.String>" also
     * contains java.lang, so no import at all is added for it.
     */
    @JvmStatic
    fun doImport(project: Project, psiJavaFile: PsiJavaFile, path: String) {

        when (path) {
            "boolean", "double", "float", "int", "long", "short", "char", "byte", "void" -> {
                return
            }
        }

        if (path.contains("java.lang") || !path.contains(".")) {
            return
        }

        // The path is split at the first "<" only. For "java.util.List<com.x.Foo>" the imports are
        // "java.util.List" and the text after that "<" without its closing ">".
        if (path.contains("<")) {
            ActionUtil.addImport(project, psiJavaFile, path.split("<")[0])
            ActionUtil.addImport(project, psiJavaFile, path.split("<")[1].removeSuffix(">"))
        } else {
            ActionUtil.addImport(project, psiJavaFile, path)
        }
    }

    /**
     * Runs only when metadata declares a supertype. The supertype's metadata comes from
     * MetadataService, and the cast fails when none is found. For a class with no extends clause,
     * superClass is java.lang.Object, so its short name is what gets compared.
     */
    fun checkAndGenerateDomainExtend(project: Project, psiClass: PsiClass, metadata: MdDomainObject) {
        if (metadata.extends == null) {
            return
        }
        val extend = metadata.extends

        val metadataService = project.getService(MetadataService::class.java)
        val superMeta = metadataService.findByQname(Metadata.toQname(extend?.namespace, extend?.name), MdDomainObject::class.java) as MdDomainObject
        val instance = JavaPsiFacade.getInstance(project)
        val globalSearchScope = GlobalSearchScope.allScope(project);
        val elementFactory = instance.elementFactory

        val oldExtendClass = psiClass.superClass

        // Only simple names are compared, so a superclass with the same name in another package
        // counts as already set.
        if (extend?.name != oldExtendClass?.name) {
            var classNeedExtend: PsiClass? = null
            // With a codeSpec, the class is found by its real fully qualified name. Otherwise it
            // is found by short name among classes annotated DomainObject or ValueObject, and the
            // last such class returned wins.
            if (superMeta.codeSpec != null) {
                classNeedExtend = instance.findClass(superMeta.codeSpec!!.realFqn, globalSearchScope)
            } else {
                val allDomainObjects = PsiShortNamesCache.getInstance(project).getClassesByName(extend?.name!!, globalSearchScope)
                for (allDomainObject in allDomainObjects) {
                    if (allDomainObject.hasAnnotation("com.alibaba.bizworks.core.specification.ddd.DomainObject") || allDomainObject.hasAnnotation("com.alibaba.bizworks.core.specification.ddd.ValueObject")) {
                        classNeedExtend = allDomainObject
                    }
                }
            }
            val finalClassNeedExtend = classNeedExtend
            // classNeedExtend is var, so it is copied to a val before being captured by the
            // Runnable.
            WriteCommandAction.runWriteCommandAction(project, Runnable {
                // 如果新的父类不存在，创建一个空的父类
                val newExtendClass = finalClassNeedExtend ?: elementFactory.createClass("com.example." + extend?.name)

                // 创建新的父类引用
                val newExtendsTypeElement = elementFactory.createType(newExtendClass)
                // 存在 extends 列表时直接追加父类引用，否则在类前插入 extends 关键字和引用
                val cursor = psiClass.extendsList
                if (cursor != null) {
                    cursor.add(elementFactory.createReferenceElementByType(newExtendsTypeElement))
                } else {
                    val newExtendsReference = elementFactory.createReferenceElementByType(newExtendsTypeElement)
                    psiClass.addBefore(elementFactory.createKeyword(PsiKeyword.EXTENDS), psiClass.getFirstChild())
                    psiClass.addBefore(newExtendsReference, psiClass.getFirstChild())
                }
            })
        }
    }

    /**
     * Returns null for a null or empty list. A relationship is dropped only when a field of the
     * same name has the field annotation with both relationType and relationDetail written.
     * Duplicate names make Collectors.toMap throw.
     */
    fun filterAbsentRelationShips(psiClass: PsiClass, relationships: List<MdRelationship>?): HashMap<String, MdRelationship?>? {
        if (CollectionUtils.isEmpty(relationships)) {
            return null
        }

        val metaRelationMap: HashMap<String, MdRelationship?> = relationships!!.stream().collect(
            Collectors.toMap<MdRelationship, String, MdRelationship>(
                { it.name },
                { it })) as HashMap<String, MdRelationship?>
        psiClass.fields.forEach { psiField ->
            if (psiField.hasAnnotation(BizWorksAnnotation.FIELD.fqn)) {
                val anno = psiField.getAnnotation(BizWorksAnnotation.FIELD.fqn)
                val relationTypeValue = anno!!.findDeclaredAttributeValue("relationType")?.text
                val relationDetailValue = anno.findDeclaredAttributeValue("relationDetail")?.text
                if (!StringUtils.isEmpty(relationTypeValue) && !StringUtils.isEmpty(relationDetailValue)) {
                    metaRelationMap.remove(psiField.name)
                }
            }
        }
        return metaRelationMap
    }

    /**
     * Follows the generateFields pattern without an annotation-correction step. A matching field
     * is deleted and regenerated when it lacks the annotation, or when name, desc, relationType
     * and relationDetail are all unwritten. Each deletion and each addition runs in its own write
     * command.
     */
    fun generateRelationships(psiClass: PsiClass, absentRelationships: HashMap<String, MdRelationship?>?, relationships: List<MdRelationship>?) {
        val containingFile = psiClass.containingFile
        if (containingFile !is PsiJavaFile) return
        val plateFormHave = ArrayList<MdRelationship>()
        val forDeleteList = ArrayList<PsiField>()

        val metaRelationshipMap: HashMap<String, MdRelationship?> = relationships?.stream()?.collect(
            Collectors.toMap<MdRelationship, String, MdRelationship>(
                { it.name },
                { it })) as HashMap<String, MdRelationship?>? ?: HashMap()

        psiClass.fields.forEach { psiField ->
            if (!psiField.hasAnnotation(BizWorksAnnotation.FIELD.fqn) && metaRelationshipMap[psiField.name] != null) {
                plateFormHave.add(metaRelationshipMap[psiField.name]!!)
                forDeleteList.add(psiField)
            }

            if (psiField.hasAnnotation(BizWorksAnnotation.FIELD.fqn)) {
                val anno = psiField.getAnnotation(BizWorksAnnotation.FIELD.fqn)
                val name = anno!!.findDeclaredAttributeValue("name")?.text
                val desc = anno.findDeclaredAttributeValue("desc")?.text
                val relationTypeValue = anno.findDeclaredAttributeValue("relationType")?.text
                val relationDetailValue = anno.findDeclaredAttributeValue("relationDetail")?.text
                if (StringUtils.isEmpty(name) && StringUtils.isEmpty(desc) && StringUtils.isEmpty(relationTypeValue) && StringUtils.isEmpty(relationDetailValue)
                    && metaRelationshipMap[psiField.name] != null
                ) {
                    plateFormHave.add(metaRelationshipMap[psiField.name]!!)
                    forDeleteList.add(psiField)
                }
            }
        }
        forDeleteList.forEach {
            WriteCommandAction.runWriteCommandAction(it.project, Runnable {
                it.delete()
            })
        }
        plateFormHave.forEach {
            // Requeued relationships go into absentRelationships in place, replacing entries of
            // the same name.
            absentRelationships?.put(it.name!!, it)
        }
        if (absentRelationships == null || absentRelationships.isEmpty()) {
            return
        }
        // Only the annotation and List are imported here; field types are not passed to doImport.
        WriteCommandAction.runWriteCommandAction(psiClass.project, Runnable {
            doImport(psiClass.project, containingFile, BizWorksAnnotation.FIELD.fqn)
            doImport(psiClass.project, containingFile, List::class.java.name)
        })
        absentRelationships.entries.forEach {
            val (modelFieldName, modelField) = it
            val psiField = toPsiFieldRelationShip(psiClass, MetaCsiMapperUtil.toFieldText(modelField))
            val text = psiField.type.canonicalText
            WriteCommandAction.runWriteCommandAction(psiClass.project, Runnable {
                psiClass.add(psiField)
            })
        }
    }

    @JvmStatic
    fun toPsiFieldRelationShip(psiClass: PsiClass, fieldText: String?): PsiField {
        return JavaPsiFacade.getInstance(psiClass.project).elementFactory.createFieldFromText(fieldText!!, psiClass)
    }

    /**
     * Returns null for a null or empty list. Removes metadata for methods annotated with the
     * RELATED annotation whose "to" attribute is written, matched by method name.
     */
    fun filterAbsentExtensionPoint(psiClass: PsiClass, methods: List<MdMethod>?): HashMap<String, MdMethod?>? {
        if (CollectionUtils.isEmpty(methods)) {
            return null
        }

        val metaMethodMap: HashMap<String, MdMethod?> = methods!!.stream().collect(
            Collectors.toMap<MdMethod, String, MdMethod>(
                { it.name },
                { it })) as HashMap<String, MdMethod?>

        psiClass.methods.forEach { psiMethod ->
            if (psiMethod.hasAnnotation(BizWorksAnnotation.RELATED.fqn)) {
                val anno = psiMethod.getAnnotation(BizWorksAnnotation.RELATED.fqn)
                val extensionValue = anno!!.findDeclaredAttributeValue("to")?.text
                if (!StringUtils.isEmpty(extensionValue)) {
                    metaMethodMap.remove(psiMethod.name)
                }
            }
        }
        return metaMethodMap
    }

    /**
     * Follows the same pattern with the RELATED annotation. A matching method is deleted and
     * regenerated when it lacks the annotation or its "to" attribute is unwritten. New methods are
     * built with isExtensionPoint false.
     */
    fun generateExtensionPoint(psiClass: PsiClass, methods: HashMap<String, MdMethod?>?, metaMethods: List<MdMethod>?) {
        val containingFile = psiClass.containingFile
        if (containingFile !is PsiJavaFile) return
        val allNo = ArrayList<PsiMethod?>()
        val plateFormHave = ArrayList<MdMethod>()
        val forDelete = ArrayList<PsiMethod>()
        val metaMethodMap: HashMap<String, MdMethod?> = metaMethods?.stream()?.collect(
            Collectors.toMap<MdMethod, String, MdMethod>(
                { it.name },
                { it })) as HashMap<String, MdMethod?>? ?: HashMap()

        psiClass.methods.forEach {
            if (!it.hasAnnotation(BizWorksAnnotation.RELATED.fqn) && metaMethodMap[it.name] != null) {
                plateFormHave.add(metaMethodMap[it.name]!!)
                forDelete.add(it)
            }

            if (it.hasAnnotation(BizWorksAnnotation.RELATED.fqn)) {
                val anno = it.getAnnotation(BizWorksAnnotation.RELATED.fqn)
                val toExtension = anno!!.findDeclaredAttributeValue("to")?.text
                if (StringUtils.isEmpty(toExtension) && metaMethodMap[it.name] != null) {
                    plateFormHave.add(metaMethodMap[it.name]!!)
                    forDelete.add(it)
                }
            }
        }
        ActionUtil.checkMethodAnnotation(allNo, psiClass.project, containingFile, psiClass)
        forDelete.forEach {
            WriteCommandAction.runWriteCommandAction(it.project, Runnable {
                it.delete()
            })
        }
        plateFormHave.forEach {
            // Requeued metadata replaces entries of the same name in the caller's map.
            methods?.put(it.name!!, it)
        }
        if (methods == null || methods.isEmpty()) {
            return
        }
        WriteCommandAction.runWriteCommandAction(psiClass.project, Runnable {
            doImport(psiClass.project, containingFile, BizWorksAnnotation.RELATED.fqn)
            doImport(psiClass.project, containingFile, List::class.java.name)
        })
        // Each method is parsed, given its type imports and added in its own write command.
        methods.entries.forEach {
            val (methodName, metaMethod) = it
            val psiMethod = toPsiMethod(psiClass, metaMethod)


            WriteCommandAction.runWriteCommandAction(psiClass.project, Runnable {
                val returnType = psiMethod.returnType?.canonicalText
                if (returnType != null) {
                    doImport(psiClass.project, containingFile, returnType)
                }
                psiMethod.parameterList.parameters.forEach { pt ->
                    doImport(psiClass.project, containingFile, pt.type.canonicalText)
                }
                psiClass.add(psiMethod)
            })
        }
    }

    /**
     * Any method carrying the ExtensionPoint annotation removes its name, whatever the annotation
     * holds. generateExtensionMethods still deletes and requeues such a method when both name and
     * desc are unwritten.
     */
    fun filterAbsentExtensionMethods(psiClass: PsiClass, methods: List<MdMethod>?): HashMap<String, MdMethod?>? {
        if (CollectionUtils.isEmpty(methods)) {
            return null
        }

        val metaMethodMap: HashMap<String, MdMethod?> = methods!!.stream().collect(
            Collectors.toMap<MdMethod, String, MdMethod>(
                { it.name },
                { it })) as HashMap<String, MdMethod?>

        psiClass.methods.forEach { psiMethod ->
            if (psiMethod.hasAnnotation("com.alibaba.bizworks.core.specification.pbc.ExtensionPoint")) {
                metaMethodMap.remove(psiMethod.name)
            }
        }
        return metaMethodMap
    }

    /**
     * Same pattern as generateExtensionPoint, keyed on the ExtensionPoint annotation. New methods
     * are built with isExtensionPoint true and import ExtensionPoint, Method, the return-value
     * annotation and List.
     */
    fun generateExtensionMethods(psiClass: PsiClass, methods: HashMap<String, MdMethod?>?, metaMethods: List<MdMethod>?) {
        val containingFile = psiClass.containingFile
        if (containingFile !is PsiJavaFile) return
        val allNo = ArrayList<PsiMethod?>()
        val plateFormHave = ArrayList<MdMethod>()
        val forDelete = ArrayList<PsiMethod>()
        val metaMethodMap: HashMap<String, MdMethod?> = metaMethods?.stream()?.collect(
            Collectors.toMap<MdMethod, String, MdMethod>(
                { it.name },
                { it })) as HashMap<String, MdMethod?>? ?: HashMap()

        psiClass.methods.forEach {
            if (!it.hasAnnotation("com.alibaba.bizworks.core.specification.pbc.ExtensionPoint") && metaMethodMap[it.name] != null) {
                plateFormHave.add(metaMethodMap[it.name]!!)
                forDelete.add(it)
            }

            if (it.hasAnnotation("com.alibaba.bizworks.core.specification.pbc.ExtensionPoint")) {
                val anno = it.getAnnotation("com.alibaba.bizworks.core.specification.pbc.ExtensionPoint")
                val desc = anno!!.findDeclaredAttributeValue("desc")?.text
                val name = anno.findDeclaredAttributeValue("name")?.text
                val domain = anno.findDeclaredAttributeValue("domain")?.text
                if (StringUtils.isEmpty(name) && StringUtils.isEmpty(desc) && metaMethodMap[it.name] != null) {
                    plateFormHave.add(metaMethodMap[it.name]!!)
                    forDelete.add(it)
                }
            }
        }
        // Deletions come before additions, so a regenerated method never coexists with the one it
        // replaces.
        forDelete.forEach {
            WriteCommandAction.runWriteCommandAction(it.project, Runnable {
                it.delete()
            })
        }
        plateFormHave.forEach {
            methods?.put(it.name!!, it)
        }
        if (methods == null || methods.isEmpty()) {
            return
        }
        WriteCommandAction.runWriteCommandAction(psiClass.project, Runnable {
            doImport(psiClass.project, containingFile, "com.alibaba.bizworks.core.specification.pbc.ExtensionPoint")
            doImport(psiClass.project, containingFile, "com.alibaba.bizworks.core.specification.Method")
            doImport(psiClass.project, containingFile, BizWorksAnnotation.RETURN_VALUE.fqn)
            doImport(psiClass.project, containingFile, List::class.java.name)
        })
        methods.entries.forEach {
            val (methodName, metaMethod) = it
            // Passing true selects the extension-point variant of the method text.
            val psiMethod = toPsiMethod(psiClass, metaMethod, true)
            WriteCommandAction.runWriteCommandAction(psiClass.project, Runnable {
                val returnType = psiMethod.returnType?.canonicalText
                if (returnType != null) {
                    doImport(psiClass.project, containingFile, returnType)
                }
                psiMethod.parameterList.parameters.forEach { pt ->
                    doImport(psiClass.project, containingFile, pt.type.canonicalText)
                }
                psiClass.add(psiMethod)
            })
        }
    }
}
