/*
 * An IDE action that takes the Java file from the active editor, or else the one selected, and
 * fills each of its top-level classes with members from matching metadata. doAction resolves the
 * file and runs supplementLocalMetadata inside AppUiUtil.allowSlowOperations. For each class,
 * PsiMetaService finds a matching MdFile and MetadataService fetches and updates it locally.
 * Domain objects also get extension and relationship generation. Missing fields and methods are
 * then added through SupplementMetadataCommon. One message is shown per run: a success notice, or
 * the message of the first exception.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MdFileAnno
import com.alibaba.bizworks.ide.plugin.domain.codegen.psi.MetaToJavaPsi
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.meta.PsiMetaService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import mu.KotlinLogging

class SupplementLocalMetadataAction : AbsEnableModelAction() {

    override fun getValidFileTypes(e: AnActionEvent): List<Class<PsiJavaFile>> {
        return listOf(PsiJavaFile::class.java)
    }

    /**
     * Enabled only when the context service reports ready, the base checks pass and the event's
     * PSI file is a Java file.
     */
    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        return project.getService(BizWorksContextService::class.java).isBizWorksReady() &&
                super.isAvailable(project, e) &&
                e.getData(PlatformDataKeys.PSI_FILE) is PsiJavaFile
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.GENERATE_CLASS_FROM_CLASS);
        project.getService(BizWorksContextService::class.java).checkOtherMetaHandling()
        var file: PsiFile? = null
        val editor = e.getData(CommonDataKeys.EDITOR)
        // The editor's document takes priority over the event's PSI_FILE. If the editor shows a
        // non-Java file, the action returns without falling back to PSI_FILE.
        if (editor != null) {
            file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
            if (file !is PsiJavaFile) return;
        } else {
            file = e.getData(CommonDataKeys.PSI_FILE)
        }
        if (file !is PsiJavaFile) return
        // PsiJavaFile.classes holds only top-level classes, so nested classes are not supplemented
        // on their own.
        val psiClasses: Array<PsiClass> = file.classes
        AppUiUtil.allowSlowOperations {
            supplementLocalMetadata(
                psiClasses,
                project
            )
        }
    }

    private fun supplementLocalMetadata(
        psiClasses: Array<PsiClass>,
        project: Project
    ) {
        // Read once before the loop, so every class in one run follows the same relationship path.
        val newRelation = project.getService(BizWorksCompatibleServices::class.java).isSupportNewRelation()
        // An exception stops all remaining classes and replaces the success message. Changes
        // already made to earlier classes are not undone here.
        try {
            val psiMetaService = project.getService(PsiMetaService::class.java)
            for (psiClass in psiClasses) {
                // `continue` skips only this iteration. A class with no match is passed over and
                // later classes are still supplemented.
                val psiFile = psiMetaService.findMatchMeta<MdFile>(psiClass, null) ?: continue
                val metaFile = project.getService(MetadataService::class.java).fetchNewAndUpdateLocal(psiFile) ?: continue
                // metaFile may be any MdFile. Only an MdDomainObject gets extension checks and
                // relationships.
                if (metaFile is MdDomainObject) {
                    SupplementMetadataCommon.checkAndGenerateDomainExtend(project, psiClass, metaFile)
                    if (newRelation) {
                        MetaToJavaPsi.generateRelationships(psiClass, metaFile)
                    } else {
                        // On the older path only the relationships absent from the class are
                        // generated, with the full list passed alongside.
                        val newRelationships = SupplementMetadataCommon.filterAbsentRelationShips(psiClass, metaFile.relationships)
                        SupplementMetadataCommon.generateRelationships(psiClass, newRelationships, metaFile.relationships)
                    }
                }
                // Takes the first meta annotation type found on the class. When none is present, a
                // null fqn is passed to checkClassAnnotation.
                val annotation = checkAnnotationExist(psiClass)
                val containingFile = psiClass.containingFile
                // Classes whose containing file is not a Java file get no annotation check and no
                // new fields or methods.
                if (containingFile is PsiJavaFile) {
                    ActionUtil.checkClassAnnotation(
                        psiClass,
                        project,
                        containingFile,
                        annotation?.fqn,
                        true,
                        metaFile
                    )
                    // Both filters run before any generation, so the methods filter does not see
                    // fields added in this pass.
                    val newFields = SupplementMetadataCommon.filterAbsentFields(psiClass, metaFile.fields)
                    val newMethods = SupplementMetadataCommon.filterAbsentMethods(psiClass, metaFile.methods)
                    SupplementMetadataCommon.generateFields(psiClass, newFields, metaFile.fields)
                    SupplementMetadataCommon.generateMethods(psiClass, newMethods, metaFile.methods)
                }
            }
            // Shown even when every class was skipped for lack of matching metadata.
            PluginUtil.show("模型已同步完成", MsgBundle.message("name"))
        } catch (e: Exception) {
            // The exception's message can be null, in which case the notice has no text of its
            // own.
            PluginUtil.show(e.message, MsgBundle.message("name"))
        }
    }

    /**
     * Checks types in TYPE_META_ANNOS order and returns the first one the class carries, so list
     * order decides between several.
     */
    private fun checkAnnotationExist(psiClass: PsiClass): MdFileAnno? {
        for (moduleAnnotationType in MdFileAnno.TYPE_META_ANNOS) {
            if (psiClass.hasAnnotation(moduleAnnotationType.fqn)) return moduleAnnotationType
        }
        return null
    }

    companion object {
        private val log = KotlinLogging.logger {}
    }
}
