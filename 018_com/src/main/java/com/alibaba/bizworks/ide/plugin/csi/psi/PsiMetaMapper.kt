package com.alibaba.bizworks.ide.plugin.csi.psi

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.getCodeMidMeta
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiType
import com.intellij.psi.PsiWildcardType

import mu.KLogger
import mu.KotlinLogging

internal val log: KLogger = KotlinLogging.logger {}

/**
 * Handles primitive, wildcard, class and array types; any other PsiType throws
 * PsiResolveException. It also records a dependency as a side effect.
 */
fun PsiType.toTypeInfo(): MdTypeInfo {
    val mdTypeInfo = when (this) {
        is PsiPrimitiveType -> PsiMetaMapper.toTypeInfo(this)
        is PsiWildcardType -> PsiMetaMapper.toTypeInfo(this)
        is PsiClassType -> PsiMetaMapper.toTypeInfo(this)
        is PsiArrayType -> PsiMetaMapper.toTypeInfo(this)
        else -> throw PsiResolveException("暂不支持的类型转换。 PsiType: " + this.javaClass.name)
    }

    // A non-blank text from the mapper is kept; only a null or blank one is replaced by the PSI
    // text.
    if (mdTypeInfo.presentableText.isNullOrBlank()) {
        mdTypeInfo.presentableText = this.getPresentableText()
    }
    // 添加依赖关系，被引用对象的 codeFqn 记录在当前 codeMidMeta 中
    mdTypeInfo.getObjectName()
        ?.let { objectName -> objectName.validQname() }
        ?.let { qName ->
            ScanContext.globalScanContext().findMetaByQName(qName)
        }
        ?.let { file ->
            getCodeMidMeta(file)
        }
        ?.let { itemCodeMidMeta ->
            ScanContext.current()?.codeMidMeta?.addDependency(itemCodeMidMeta.codeFqn)
        }

    // Returned even when no dependency was recorded, because any null step in the chain above
    // skips it silently.
    return mdTypeInfo
}

/**
 * Either returns the resolved class or throws PsiResolveException; it never returns null.
 */
fun PsiClassType.needResolve(): PsiClass {
    val pc = resolve()
    if (pc == null) {
        val builder = StringBuilder()
        // The file path is added only when the current scan context yields a file. Otherwise the
        // message starts with the failed type.
        ScanContext.current()?.codeMidMeta?.codeRef?.containingFile?.virtualFile?.path?.let {
            builder.append("文件： ").append(it)
                .append(" 中类型解析失败！请确保代码正常编译通过，且IDEA索引正确（可通过 Go To Class 功能验证）！")
                .append('\n')
        }

        builder.append("失败类型：类 [").append(canonicalText)
            .append("] 解析失败（PsiClassType resolve）！")
            .append('\n')
        throw PsiResolveException(builder.toString())
    }
    return pc
}
