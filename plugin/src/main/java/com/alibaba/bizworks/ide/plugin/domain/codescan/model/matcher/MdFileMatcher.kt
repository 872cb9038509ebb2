/*
 * Decides whether a scanned class maps to the metadata file type T. The public match accepts only
 * a ScanContext. It then requires a class with a qualified name, plus either a default-module
 * package match or an annotation match. Annotation names come from getSupportClass through
 * MetaAnnotationMapper, so subclasses mostly steer matching by the KClass they return. A
 * successful annotation lookup writes the module into the context, and later checks see it through
 * hasContextScanModule.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.ScanMappingConfig
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.ScanMatcher
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO
import com.alibaba.bizworks.ide.domain.sync.framework.meta.util.MetaAnnotationMapper
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import kotlin.reflect.KClass

/**
 * 支持包路径和注解匹配
 *
 */
abstract class MdFileMatcher<T : MdFile> : ScanMatcher {

    /**
     * Must be assigned before any match call that reaches defaultPackageMatch; being lateinit,
     * reading it earlier throws.
     */
    lateinit var mappingConfig: ScanMappingConfig

    private val defaultModule: ModuleVO?
        get() = mappingConfig.defaultModule

    /**
     * 返回是否匹配
     */
    final override fun match(context: Any): Boolean {
        if (context !is ScanContext) {
            throw BizWorksException("context 类型错误")
        }
        return match(context)
    }

    /**
     * classValid runs first, so packageOrAnnoMatch, which may call setScanModule, only changes the
     * context for classes that have a qualified name.
     */
    protected open fun match(context: ScanContext): Boolean {
        return classValid(context)
            && packageOrAnnoMatch(context)
    }

    protected open fun classValid(context: ScanContext): Boolean {
        val clazz = context.clazz ?: return false
        clazz.qualifiedName ?: return false
        return true
    }

    protected open fun packageOrAnnoMatch(context: ScanContext): Boolean {
        val clazz = context.clazz ?: return false
        val classFqn = clazz.qualifiedName
        val annos = getAnnoFqn()

        // 类型没有注解定义, 根据默认包匹配
        if (annos.isEmpty()) {
            return defaultPackageMatch(classFqn)
        }

        // 上下文已有扫描模块时不再匹配
        if (context.hasContextScanModule()) return false

        // 从注解中找到属于哪一个工程 或 模块, 校验是否在包路径有被定义
        val matchedModelFromAnno = PsiMetaMapper.getMatchedModelFromAnno(clazz, annos)

        // When the lookup resolves nothing, a match is still possible, but only inside the default
        // module's package.
        if (matchedModelFromAnno == null) {
            // 工程默认包路径匹配 + 存在类型注解
            return if (defaultPackageMatch(classFqn)) {
                annos.any { anno -> clazz.hasAnnotation(anno) }
            } else {
                false
            }
        }
        // Recording the module is a side effect of matching; it makes hasContextScanModule true
        // for later checks on the same context.
        context.setScanModule(matchedModelFromAnno)
        return true
    }

    protected open fun packageMatch(context: ScanContext): Boolean {
        return defaultPackageMatch(context.clazz?.qualifiedName)
    }

    private fun defaultPackageMatch(classFqn: String?): Boolean {
        if (classFqn == null) return false
        // A missing default module or a null class name gives no package match rather than an
        // error.
        val defaultModule = defaultModule ?: return false
        return defaultModule.packageMatch(classFqn)
    }

    protected abstract fun getSupportClass(): KClass<T>

    protected open fun getAnnoFqn(): List<String> {
        return MetaAnnotationMapper.toAnnoFqn(getSupportClass())
    }

}
