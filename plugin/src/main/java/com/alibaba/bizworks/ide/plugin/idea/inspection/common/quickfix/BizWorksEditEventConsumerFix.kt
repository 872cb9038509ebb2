/*
 * Rewrites a Java method's parameter list so it matches a domain event consumer model. Inside one
 * write command, it deletes the method's first parameter. If the consumer has a structure object
 * reference, it finds that class by short name and builds an "event" parameter of its type. It
 * annotates that parameter with the domain event mapper, carrying the domain event name, and
 * inserts it first. It then adds the annotation's import. BwBaseLocalQuickFix.doFix calls fix, so
 * any exception raised here reaches its handleExceptions.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiElementFactory
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiShortNamesCache

class BizWorksEditEventConsumerFix(private val psiMethod: PsiMethod, private val meta: MdFile) :
    BwBaseLocalQuickFix() {
    override fun getFamilyName(): String {
        return QuickFixBundle.message("local.update.event.listener")
    }

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        logAction(ActionId.FIX_REMOVE_METHOD_ANNO)
        val instance = PsiShortNamesCache.getInstance(project)
        val elementFactory = PsiElementFactory.getInstance(project)
        WriteCommandAction.runWriteCommandAction(project) {
            // For any other model type, the write command runs without changing the method.
            if (meta is MdDomainEventConsumer) {
                // Replace the first parameter with an "event" parameter of the structure object type,
                // annotated with the domain event mapper
                val parameter = psiMethod.parameterList.getParameter(0)
                parameter?.delete()
                if (null != meta.structureObjectRef) {
                    val classes = instance.getClassesByName(
                        meta.structureObjectRef?.name!!, GlobalSearchScope.allScope(
                            project
                        )
                    )
                    if (classes.isEmpty()) {
                        // This exception leaves the write command and propagates up to
                        // handleExceptions in the base class.
                        throw BizWorksException("在本地项目中未找到 【" + meta.structureObjectRef?.name + "】 对象")
                    }
                    // If several classes share the short name, the first one returned by the cache
                    // is used.
                    val qualifiedName = classes[0].qualifiedName!!
                    val typeByName = PsiType.getTypeByName(qualifiedName, project, GlobalSearchScope.allScope(project))
                    val eventParameter = JavaPsiFacade.getInstance(project).getElementFactory().createParameter("event", typeByName)
                    // The annotation is parsed from text. For a domain event named OrderCreated,
                    // the argument becomes ("OrderCreated"). A missing domain event reference
                    // yields an empty string argument.
                    val mapperAnnotation = elementFactory.createAnnotationFromText(
                        "@" + BizWorksAnnotation.DOMAIN_EVENT_MAPPER.shortFqn +
                                "(\"" + (meta.domainEventRef?.name ?: "") + "\")", eventParameter
                    )
                    // Inserting before the first child places the annotation ahead of the type, so
                    // the parameter reads as annotation, type, then event.
                    eventParameter.addBefore(mapperAnnotation, eventParameter.firstChild)
                    // The event parameter takes the first position, so (a, b) becomes (event, b).
                    val firstRemaining = psiMethod.parameterList.getParameter(0)
                    if (firstRemaining != null) {
                        psiMethod.parameterList.addBefore(eventParameter, firstRemaining)
                    } else {
                        psiMethod.parameterList.add(eventParameter)
                    }
                    // The annotation was written with its short name, so the full name must be
                    // imported for it to resolve. The cast requires the method to live in a Java
                    // file.
                    ActionUtil.addImport(project, psiMethod.containingFile as (PsiJavaFile), BizWorksAnnotation.DOMAIN_EVENT_MAPPER.fqn)
                }
            }
        }
    }
}
