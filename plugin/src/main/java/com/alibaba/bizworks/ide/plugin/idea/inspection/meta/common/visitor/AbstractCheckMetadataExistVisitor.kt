/*
 * Flags a class whose metadata annotation resolves to a module where the named metadata entry
 * cannot be found. doVisitClass waits for the BizWorks context to be ready, then resolves the
 * annotation, the module and the metadata name through PsiMetaService and PsiMetaMapper. If any of
 * these steps yields null, the check ends without reporting. Subclasses choose the metadata type
 * through getSupportMetaClass.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.PsiMetaService
import com.intellij.psi.PsiClass

/**
 * 检查代码是否注册过对应的元数据
 *
 */
abstract class AbstractCheckMetadataExistVisitor<T: MdFile> : AbstractMetaInspectionVisitor<T>() {

    override fun doVisitClass(psiClass: PsiClass) {
        val context = psiClass.project.getService(BizWorksContextService::class.java)
        // Until the context reports ready, no lookup is attempted and nothing is reported.
        if (!context.isBizWorksReady()) {
            return
        }
        val psiMetaService = psiClass.project.getService(PsiMetaService::class.java)
        val metaClass = getSupportMetaClass()
        // 查找并解析注解
        val metaAnno = psiMetaService.findMatchedMetaAnno(psiClass, metaClass) ?: return
        // 匹配模块
        val matchedModule: ModuleVO = PsiMetaMapper.getMatchedModule(metaAnno, psiClass.qualifiedName)
            ?: return
        // 获取元数据名称
        val metaName = psiMetaService.getMetaName(psiClass, metaAnno)
        // 判断元数据是否存在
        val meta = psiMetaService.findMatchMeta(matchedModule, metaName, metaClass)
        // The error is raised only after both the annotation and the module resolved and the
        // lookup by name still returned null.
        if (meta == null) {
            registerClassError(psiClass, psiClass, matchedModule)
        }
    }

}
