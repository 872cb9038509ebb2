/*
 * Picks the class-level API parsers and runs them over one PSI class. The companion parse sets a
 * ClassContext as the current scan context, passes the class to each loaded parser and keeps only
 * the folders they return.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.parser

import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ApiScanContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ClassContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Api
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.psi.PsiClass

interface ClassApiParser {
    fun parse(cls: PsiClass, apiHandler: (Api) -> Unit): ApiFolder?

    companion object {
        /**
         * 加载所有的解析器
         */
        fun loadParsers(): List<SpringWebClassApiParser> {
            val clz = SpringWebClassApiParser::class.java
            // Throws with the class loader and client id when the application service is absent,
            // instead of returning an empty list.
            val bean = ApplicationManager.getApplication()
                    .getService(clz) ?: throw RuntimeException(
                "Cannot find service ${clz.name} (classloader=${clz.classLoader}, client=${ClientId.currentOrNull})"
            )
            return listOf(bean)
        }

        fun parse(cls: PsiClass, apiHandler: (Api) -> Unit): List<ApiFolder>? {
            // A class with no name yields null; needGlobal runs before replaceCurrent so the
            // context is set before any parser runs.
            val clsQname = cls.name ?: return null
            val contextManager = ApiScanContext.contextManager
            contextManager.needGlobal()
            val ctx = ClassContext(clsQname, cls)
            contextManager.replaceCurrent(ctx)
            // 扫描类
            val parsers = loadParsers()
            return parsers.mapNotNull { it.parse(cls, apiHandler) }
        }
    }
}
