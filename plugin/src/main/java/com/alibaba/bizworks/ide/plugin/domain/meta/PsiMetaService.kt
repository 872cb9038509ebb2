/*
 * Resolves the metadata file that corresponds to a Java class in the IDE. It picks a supported
 * meta annotation on the class, finds the module the class belongs to and derives a meta name. It
 * then builds a qualified name from the kind, name, tenant and module, and looks that name up
 * through MetadataService. Every findMatchMeta overload funnels into the four-argument version,
 * which alone reads the tenant and queries storage.
 */
package com.alibaba.bizworks.ide.plugin.domain.meta

import com.alibaba.bizworks.ads.meta.lang.MdKindMapper
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.meta.MdIdUtils
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.csi.consts.CsiElementType
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BwafAnnotations
import com.alibaba.bizworks.ide.domain.sync.framework.meta.util.MetaAnnotationMapper
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.utils.psi.firstAnnoOrNull
import com.alibaba.bizworks.ide.plugin.utils.psi.firstAttrAsString
import com.alibaba.bizworks.ide.plugin.utils.psi.isNormalClassOrRecord
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import mu.KotlinLogging

@Service
class PsiMetaService(val project: Project) {
    /**
     * Looked up from the project only on first access, so constructing this service does not
     * resolve its dependencies.
     */
    private val contextService by lazy { project.getService(BizWorksContextService::class.java) }
    private val metadataService by lazy { project.getService(MetadataService::class.java) }

    fun <T : MdFile> findMatchMeta(psiClass: PsiClass, cls: Class<T>?): T? {
        // Returns null before any PSI work while the BizWorks context is not ready.
        if (!contextService.isBizWorksReady()) return null

        val metaAnno = findMatchedMetaAnno(psiClass, cls) ?: return null
        // A class without a qualified name, such as an anonymous class, yields null here, as does
        // a class matched to no module.
        val module = PsiMetaMapper.getMatchedModule(metaAnno, psiClass.qualifiedName ?: return null) ?: return null
        val metaName = getMetaName(psiClass, metaAnno)
        // With no requested class, the meta class and kind come from the annotation's qualified
        // name. An annotation that maps to no kind falls back to the kind the meta class requires.
        if (cls == null) {
            val (metaClass, mdKind) = MetaAnnotationMapper.toMetaClassKind<MdFile>(metaAnno.qualifiedName) ?: return null
            return findMatchMeta(module, metaName, metaClass, mdKind ?: MdKindMapper.needMdKind(metaClass)) as T?
        }
        return findMatchMeta(module, metaName, cls)
    }

    fun <T: MdFile> findMatchMeta(metaAnno: PsiAnnotation, matchedModule: ModuleVO, metaName: String): T? {
        val (metaClass, mdKind) = MetaAnnotationMapper.toMetaClassKind<MdFile>(metaAnno.qualifiedName ?: return null) ?: return null
        return findMatchMeta(matchedModule, metaName, metaClass, mdKind ?: MdKindMapper.needMdKind(metaClass)) as T?
    }

    fun <T : MdFile> findMatchMeta(matchedModule: ModuleVO, metaName: String, mdKind: MdKind): T? {
        // A kind with no registered file class returns null instead of querying.
        val cls = MdKindMapper.getFileClassForKind<MdFile>(mdKind) ?: return null
        return findMatchMeta(matchedModule, metaName, cls, mdKind) as T?
    }

    fun <T : MdFile> findMatchMeta(
        matchedModule: ModuleVO,
        metaName: String,
        metaClass: Class<T>,
        mdKind: MdKind = MdKindMapper.needMdKind(metaClass)
    ): T? {
        // The current user's tenant is part of the qualified name, so the same meta name and
        // module resolve to different entries per tenant.
        val tenantId = BizWorksUserService.getInstance().getUserInfo().getTenantId()
        val qname = genMetaQname(mdKind, metaName, tenantId, matchedModule)
        return metadataService.findByQname(qname, metaClass)
    }

    /**
     * moduleInfo may be null; then the project and module codes are passed as null, and the module
     * type code is whatever MdKind.fromCode gives for null.
     */
    fun genMetaQname(mdKind: MdKind, metaName: String, tenantId: String?, moduleInfo: ModuleVO?): String {
        val metaId = MdIdUtils.genMetaId(
            mdKind,
            metaName, tenantId, moduleInfo?.projectCode,
            MdKind.fromCode(moduleInfo?.moduleType).code,
            moduleInfo?.moduleCode
        )
        return metaId.qname
    }

    /**
     * The default annotation is searched with no class filter, so it is checked against all
     * type-level meta annotations.
     */
    fun getMetaName(psiClass: PsiClass, metaAnno: PsiAnnotation? = findMatchedMetaAnno(psiClass)): String {
        val metaCodeName = getMetaCodeNameFromAnno(metaAnno)
        return PsiMetaMapper.getMetaName(psiClass.name, metaCodeName, psiClass.containingClass?.name)
    }

    private fun getMetaCodeNameFromAnno(psiAnnotation: PsiAnnotation?): String? {
        // A blank code attribute counts as absent, leaving PsiMetaMapper to build the name from
        // the simple class name and the enclosing class name.
        return psiAnnotation?.firstAttrAsString("code").blankToNull()
    }

    fun findMatchedMetaAnno(
        psiClass: PsiClass,
        cls: Class<out MdFile>? = null,
        supportAnnos: List<String> = getSupportAnnos(cls)
    ): PsiAnnotation? {
        if (!matchAnySupportTypes(psiClass)) return null
        if (psiClass.name.blankToNull() == null) return null
        return psiClass.firstAnnoOrNull(supportAnnos)
    }

    fun <T : MdFile> getSupportAnnos(cls: Class<T>? = null): List<String> {
        // No class means every type-level meta annotation is accepted.
        if (cls == null) return BwafAnnotations.TYPE_META_ANNOS
        return MetaAnnotationMapper.toAnnoFqn(cls)
    }

    /**
     * Inline and reified so callers can write getSupportAnnos<SomeMdFile>() without passing a
     * Class object.
     */
    inline fun <reified T: MdFile> getSupportAnnos(): List<String> {
        return MetaAnnotationMapper.toAnnoFqn(T::class.java)
    }

    fun matchAnySupportTypes(
        psiClass: PsiClass,
        supportTypes: List<CsiElementType> = SUPPORT_TYPES
    ): Boolean {
        // Element types other than the four handled below never match.
        return supportTypes.any {
            when (it) {
                CsiElementType.CLASS -> psiClass.isNormalClassOrRecord()
                CsiElementType.INTERFACE -> psiClass.isInterface
                CsiElementType.ENUM -> psiClass.isEnum
                CsiElementType.ANNOTATION -> psiClass.isAnnotationType
                else -> false
            }
        }
    }

    companion object {
        private val log = KotlinLogging.logger {}

        /**
         * By default only normal classes, records and interfaces qualify; enums and annotation
         * types match only when a caller passes them explicitly.
         */
        private val SUPPORT_TYPES = listOf(
            CsiElementType.CLASS, CsiElementType.INTERFACE
        )
    }
}
