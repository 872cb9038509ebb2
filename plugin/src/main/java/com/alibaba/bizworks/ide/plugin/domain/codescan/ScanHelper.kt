/*
 * Helper functions that read values from a ScanContext and decide whether a scan should stop
 * descending. None of them keeps state; each delegates to the context, PsiResolverUtils or
 * PsiMetaMapper.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.utils.psi.PsiResolverUtils
import com.intellij.psi.PsiClass

object ScanHelper {

  fun isUnderExcludePackage(pkg: String?): Boolean {
    return PsiResolverUtils.isUnderExcludePackage(pkg)
  }

  /**
   * The limit is strict: a context at scanDeep 5 still resolves children, but one at 6 does not.
   */
  private fun isTooDeep(context: ScanContext): Boolean {
    return context.codeMidMeta.scanDeep > 5
  }

  /**
   * 是否不解析子节点：扫描过深或位于排除包下时不解析
   */
  fun dontResolveSub(context: ScanContext, meta: MdFile): Boolean {
    // Depth is checked first; a file without a code spec passes a null package to the exclude
    // check.
    if (isTooDeep(context)) return true
    if (isUnderExcludePackage(meta.codeSpec?.pkg)) return true
    return false
  }

  fun getModule(context: ScanContext): MdModule {
    return PsiMetaMapper.getMdModuleByVO(context.scanModule!!)
  }

  fun needClass(context: ScanContext): PsiClass {
    // A missing class is an error here, unlike in getClass: the exception from logError() is
    // thrown instead of null being returned.
    return getClass(context) ?: throw UnExpectedException("上下文中缺少 PsiClass").logError()
  }

  fun getClass(context: ScanContext): PsiClass? {
    return context.clazz
  }

  inline fun <reified T> getMeta(context: ScanContext): T {
    // T is reified, so the cast is checked at runtime, and a current meta of another type fails
    // with ClassCastException.
    return context.currentMeta as T
  }


}
