/*
 * Turns a metadata model (an MdFile) into Java source in the IDE project through the PSI. The
 * JavaFile overload of genCodeFromMeta makes sure the target directory exists. doSyncModelToCode
 * then finds or creates the class or interface file named after the metadata. The two-argument
 * genCodeFromMeta adds the missing fields and methods and runs a writer chosen by the metadata
 * type. generateRelationships compares the relationships in metadata with those a code scan finds
 * in field annotations and adds only the missing ones. PSI reads go through read, and edits go
 * through writeOnEDT or write command actions.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import cn.hutool.core.io.FileUtil
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.DomainObjectType
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.common.utils.firstCharUpper
import com.alibaba.bizworks.ide.plugin.domain.codegen.MetaToJava
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.action.common.writeOnEDT
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.console.getBwConsole
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.bizIdAsActionGroup
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiManager
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import mu.KotlinLogging
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.RelationshipHandler
import com.intellij.psi.PsiField

object MetaToJavaPsi {

    private val log = KotlinLogging.logger {}

    /**
     * Entry point for one generated file: the parent of javaFile.path is the directory to create,
     * and the class itself is produced by doSyncModelToCode. Returns null when the directory
     * cannot be created or found, and also when doSyncModelToCode returns null.
     */
    fun genCodeFromMeta(project: Project, metadata: MdFile, javaFile: JavaFile): PsiClass? {
        val runtimeContext = RuntimeContext.needInContext()
        val console = project.getBwConsole()
        val ctxName = RuntimeContext.logCtxPart()
        val groupId = runtimeContext.bizIdAsActionGroup()
        val path = javaFile.path
        // Parent of the file path, one level up; for "a/b/Foo.java" this is "a/b".
        val dir = FileUtil.getParent(path, 1)
        // Directory creation runs as a named write command with the runtime context's action group
        // id, so it is grouped with the other edits of the same action.
        val psiDirectory = WriteCommandAction.writeCommandAction(project).withName(runtimeContext.name)
            .withGroupId(groupId)
            .compute<PsiDirectory?, Throwable> {
                // Any exception from creating or resolving the directory is turned into null, so
                // it reaches the same error path as a missing directory.
                try {
                    VfsUtil.createDirectoryIfMissing(dir)?.let {
                        PsiManager.getInstance(project).findDirectory(it)
                    }
                } catch (e: Exception) {
                    null
                }
            } ?: run {
            // The message is a lambda so the logger builds it only when error logging is enabled;
            // it is logged to the IDE log and to the plugin console if there is one.
            val msg = { "${ctxName} /${path} /${dir} 目录创建失败" }
            log.error(msg)
            console?.logError(msg)
            return null
        }
        return doSyncModelToCode(project, metadata, psiDirectory)
    }

    /**
     * Looks up "<Name>.java" in path and creates it when missing, then fills the first class of
     * the file from metadata. metadata.name must be non-null or this throws. Returns that class,
     * or null when the file has no class.
     */
    fun doSyncModelToCode(project: Project, metadata: MdFile, path: PsiDirectory): PsiClass? {
        val runtimeContext = RuntimeContext.needInContext()
        project.getBwConsole()
        RuntimeContext.logCtxPart()
        val groupId = runtimeContext.bizIdAsActionGroup()
        val name = metadata.name!!
        // Only the first character is upper-cased; "order" gives class "Order" in file
        // "Order.java".
        val className = name.firstCharUpper()
        val fileName = "$className.java"
        var file: PsiFile? = read { path.findFile(fileName) }
        if (file == null) {
            val directoryService = JavaDirectoryService.getInstance()
            val dumbService = DumbService.getInstance(project)
            val virtualFile = WriteCommandAction.writeCommandAction(project).withName(runtimeContext.name).withGroupId(groupId)
                .compute<VirtualFile, Throwable> {
                    // Application services, business capabilities and extension points become
                    // interfaces; every other metadata type becomes a plain class.
                    val ret = when (metadata) {
                        is MdApplicationService, is MdBusinessCapability, is MdExtensionPoint -> {
                            directoryService.createInterface(path, className)
                        }

                        else -> {
                            directoryService.createClass(path, className, "Class")
                        }
                    }
                    ret!!.containingFile.virtualFile
                }
            // The new file is refreshed on the EDT in smart mode, and join blocks until that is
            // done. Waiting for smart mode afterwards lets the PSI lookup and the scans below see
            // indexed content.
            ThreadUtils.runOnEDTwF {
                dumbService.runReadActionInSmartMode {
                    virtualFile.refresh(false, true)
                }
            }.join()
            dumbService.waitForSmartMode()
            file = read { PsiManager.getInstance(project).findFile(virtualFile) }
        }
        // An existing file that is not a Java file, or has no classes, yields null, and nothing is
        // generated.
        val psiClass = read { (file as? PsiJavaFile)?.classes?.firstOrNull() }
        psiClass?.let {
            AppUiUtil.allowSlowOperations {
                genCodeFromMeta(metadata, it)
            }
        }
        return psiClass
    }

    /**
     * Adds the content of metadata to psiClass without touching members that already exist. It
     * returns early when the class is not in a Java file. Each writer runs in its own writeOnEDT
     * block, in the order shown.
     */
    fun genCodeFromMeta(metadata: MdFile, psiClass: PsiClass) {

        val project: Project = read { psiClass.project }

        val file = read { psiClass.containingFile as? PsiJavaFile } ?: return

        val compatibleServices = project.getService(BizWorksCompatibleServices::class.java)
        val newRelation = compatibleServices.isSupportNewRelation()

        val metadataFields = metadata.fields
        // The absent fields and methods are computed against the class as it is before any
        // generation, so members already in code are not generated twice.
        val needGenMeta = SupplementMetadataCommon.filterAbsentFields(psiClass, metadataFields)
        val needGenMethods = SupplementMetadataCommon.filterAbsentMethods(psiClass, metadata.methods)

        SupplementMetadataCommon.generateFields(psiClass, needGenMeta, metadata.fields)

        writeOnEDT {
            SupplementMetadataCommon.generateMethods(psiClass, needGenMethods, metadata.methods)
        }

        // Domain objects get an entity or value-object writer first, then relationships, then the
        // general domain-object writer. The relationship path depends on whether the project's
        // compatible services report support for the new relation model.
        if (metadata is MdDomainObject) {
            if (metadata.objectType == DomainObjectType.ENTITY_OBJECT) {
                writeOnEDT {
                    entityObjectWriter(psiClass, project, file, metadata)
                }
            }

            if (metadata.objectType == DomainObjectType.VALUE_OBJECT) {
                writeOnEDT {
                    valueObjectWriter(psiClass, project, file, metadata)
                }
            }
            if (newRelation) {
                generateRelationships(psiClass, metadata)
            } else {
                writeOnEDT {
                    relationWriter(psiClass, metadata)
                }
            }
            writeOnEDT {
                domainObjectWriter(project, psiClass, metadata)
            }

        } else if (metadata is MdDomainEvent) {
            writeOnEDT {
                domainEventWriter(psiClass, project, file, metadata)
            }
        } else if (metadata is MdDomainService) {
            writeOnEDT {
                domainServiceWriter(psiClass, project, file, metadata)
            }
        } else if (metadata is MdApplicationService) {
            writeOnEDT {
                applicationServiceWriter(psiClass, project, file, metadata)
            }
        } else if (metadata is MdStructureObject) {
            writeOnEDT {
                structureObjectWriter(psiClass, project, file, metadata)
            }
        } else if (metadata is MdBusinessCapability) {
            writeOnEDT {
                businessCapabilityWriter(psiClass, project, file, metadata)
            }
        } else if (metadata is MdExtensionPoint) {
            // The absent extension points are read before the write starts, and the owner of each
            // method is set to the metadata before extensionPointWriter uses them.
            val pointsMap = read { absentExtensionPointReader(psiClass, metadata) }
            metadata.methods?.forEach { it.owner = metadata }
            writeOnEDT {
                extensionPointWriter(psiClass, pointsMap, metadata)
            }
        }
        // Runs last over the whole class: fully qualified references become imports with short
        // names, and the class is reformatted.
        WriteCommandAction.runWriteCommandAction(project, "生成关系", null, {
            JavaCodeStyleManager.getInstance(project)
                .shortenClassReferences(psiClass)
            CodeStyleManager.getInstance(project)
                .reformat(psiClass)
        })
    }

    /**
     * 将metadata的 relationship 关系生成至 psiClass 中
     */
    fun generateRelationships(psiClass: PsiClass, meta: MdDomainObject, format: Boolean = false) {
        val metaFields = meta.fields ?: return
        // Keyed by codeName. If two fields share a code name, toMap keeps the later one.
        val metaFieldMap = metaFields.mapNotNull {
            if (metaFieldsFilter(it)) {
                null
            } else {
                it.codeName!! to it
            }
        }.toMap()
        if (metaFieldMap.isEmpty()) {
            return
        }

        val relationships = meta.relationships ?: return

        // Relationships are grouped by field name, and only names that match a metadata field are
        // kept. Each entry pairs that field with all its relationships, for example "items" maps
        // to the items field and its two relationships.
        val metaFieldAndRels = relationships.mapNotNull {
            if (metaFieldAndRelsFilter(it)) {
                null
            } else {
                it
            }
        }.groupBy {
            it.fieldName!!
        }.filter {
            metaFieldMap.containsKey(it.key)
        }.mapValues {
            metaFieldMap[it.key]!! to it.value
        }
        if (metaFieldAndRels.isEmpty()) {
            return
        }

        // Only Java fields whose names have metadata relationships are scanned. A metadata field
        // with no Java field of that name drops out here.
        val psiFieldMap = read {
            psiClass.fields.filter { metaFieldAndRels.containsKey(it.name) }.associateBy { it.name }
        }

        val project = RuntimeContext.needProject()
        val scanService = project.getService(ScanService::class.java)
        // The scan gets a copy of meta rather than meta itself.
        val cloneMeta = Copier.clone(meta)

        val psiFieldAndRels =
            read { psiFieldAndRelsOf(scanService, psiClass, cloneMeta, psiFieldMap) } ?: emptyMap()


        // A field whose code has no relationships maps to null, so every metadata relationship for
        // it counts as missing below.
        val codeFieldAndRels = psiFieldAndRels.mapValues {
            val rels = it.value.second
            if (rels.isEmpty()) {
                null
            } else {
                it.value
            }
        }
        val beGenFieldAndRels = metaFieldAndRels.filter {
            psiFieldAndRels.containsKey(it.key)
        }
        // Relationships are compared by generateAndFillName. If metadata has A and B and the code
        // annotations already give A, only B is kept for generation.
        val relsNotInCode = beGenFieldAndRels.mapValues {
            val rels = codeFieldAndRels[it.key]
            if (rels == null) {
                it.value
            } else {
                val codeRels =
                    rels.second.map { it0 -> it0.generateAndFillName() }
                        .toSet()
                it.value.first to it.value.second
                    .filter { it0 ->
                        val name = it0.generateAndFillName()
                        !codeRels.contains(name)
                    }
            }
        }
        // Annotations are built from text by the project's Java element factory.
        val elementFactory =
            JavaPsiFacade.getInstance(project).elementFactory
        relsNotInCode.forEach {
            // Fields that lack a Java field, a scan result or a modifier list are skipped without
            // a message.
            val psiField = psiFieldMap[it.key] ?: return@forEach
            val codeAndFieldRel = psiFieldAndRels[it.key] ?: return@forEach
            val codeField = codeAndFieldRel.first
            val fieldAnnotationList =
                read { psiField.modifierList } ?: return@forEach

            val mdField = it.value.first
            val mdRelationships = it.value.second
            // Each missing relationship becomes annotation text from the metadata field, the
            // relationship, the Java field and the scanned field. A null result means no text is
            // produced and nothing is added for that relationship.
            val relationText = mdRelationships.mapNotNull {
                MetaToJava.generateFromRelationships(
                    mdField,
                    it,
                    psiField,
                    codeField
                )
            }
            val msg = "生成关系"
            WriteCommandAction.runWriteCommandAction(
                project, msg, msg, {
                    relationText.forEach {
                        try {
                            // A null anchor inserts each annotation as the first child of the
                            // modifier list. Later texts therefore end up in front of earlier
                            // ones.
                            fieldAnnotationList.addAfter(
                                elementFactory.createAnnotationFromText(
                                    it, psiField
                                ), null
                            )
                        } catch (e: Exception) {
                            log.error(e) { e.message }
                        }
                    }
                }
            )
        }
    }

    /**
     * Fields without a code name cannot be matched to a Java field by name, so they are left out.
     */
    private fun metaFieldsFilter(field: MdField): Boolean = field.codeName.isNullOrBlank()

    /**
     * Relationships that name no field cannot be matched to a Java field, so they are left out.
     */
    private fun metaFieldAndRelsFilter(relationship: MdRelationship): Boolean = relationship.fieldName.isNullOrBlank()

    /**
     * Scans the given Java fields of [psiClass] (with [meta] as the scan's current metadata): per field
     * name, the field as metadata and the relationships its annotations express in code. Null when no
     * scan rule matches the class.
     */
    private fun psiFieldAndRelsOf(
        scanService: ScanService,
        psiClass: PsiClass,
        meta: MdDomainObject,
        psiFieldMap: Map<String, PsiField>,
    ): Map<String, Pair<MdField, List<MdRelationship>>>? =
        scanService.scanPartOfClass(psiClass, meta) {
            // When meta has no valid namespace, a blank one is passed to the relationship
            // conversion.
            val namespace = meta.validNamespace ?: ""
            // Each Java field is converted twice: once into metadata-field form and once into the
            // relationships read from its annotations.
            psiFieldMap.mapValues { (_, psiField) ->
                PsiMetaMapper.convertField(psiField) to RelationshipHandler.convertRelationShip(psiField, namespace)
            }
        }
}
