/*
 * Adds extension support to Java classes through IntelliJ PSI edits. generateExtensionCode is the
 * entry point and always runs writeExtendAndImpl before writeExtension. A class carrying one of
 * the object annotations gets the extension interface in its implements list, plus an extension
 * field and an accessor method. A MapStruct mapper gets one before-mapping default method for each
 * mapping method whose source and target can be resolved. Each PSI change runs inside a
 * WriteCommandAction, and existing members are looked up by name or signature before anything is
 * added.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.MappingUtil
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementFactory
import com.intellij.psi.PsiMethod
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import com.intellij.psi.search.GlobalSearchScope
import org.mapstruct.Mapper

class ExtendMetadataCommon {

    companion object {
        /**
         * Fully qualified annotation names. A class annotated with any one of them counts as an
         * object in isObject.
         */
        private val objectAnn = setOf(
                "com.alibaba.bizworks.core.specification.ddd.DomainObject",
                "com.alibaba.bizworks.core.specification.ddd.ValueObject",
                "com.alibaba.bizworks.core.specification.StructureObject"
        )
        private val extensionInfo = "com.alibaba.bizworks.extension.core.common.ExtensionInfo"
        private val iExtensionInfo = "com.alibaba.bizworks.extension.core.common.IExtensionInfo"
        /**
         * Matched against the qualified name of each implements entry, so a short or fully
         * qualified reference to this interface is both recognised.
         */
        private val iExtensionObject = "com.alibaba.bizworks.extension.core.common.IExtensionObject"
        private val extensionFactory = "com.alibaba.bizworks.extension.core.common.ExtensionFactory"

        /**
         * The field text uses fully qualified names so it resolves without imports.
         * shortenClassReferences later turns them into imports. AccessLevel.NONE stops Lombok from
         * generating a getter or setter for the field, which passes this to ExtensionInfo.
         */
        private val extensionFieldText = """/**扩展信息
*Bizworks扩展引擎所需的扩展信息，删除将导致对应限界上下文不可扩展*/
    @lombok.Getter(value = lombok.AccessLevel.NONE)
    @lombok.Setter(value = lombok.AccessLevel.NONE)
    private final com.alibaba.bizworks.extension.core.common.IExtensionInfo extension__c = new com.alibaba.bizworks.extension.core.common.ExtensionInfo(this);"""

        private val extensionMethodText = """/**获取扩展信息
*Bizworks扩展引擎获取扩展属性所需的方法，删除将导致对应限界上下文不可扩展*/
    @Override
    public com.alibaba.bizworks.extension.core.common.IExtensionInfo fetchExtensionInfo__c() {
        return extension__c;
    }"""
        private val extensionMappingMethodTemplate = """/**扩展映射
*Bizworks扩展引擎处理扩展属性映射的方法，删除将导致对应限界上下文不可扩展*/
    @org.mapstruct.BeforeMapping
    default void handleExtensionBeforeMapping(%s source, @org.mapstruct.MappingTarget %s target) {
        com.alibaba.bizworks.extension.core.common.ExtensionFactory.getExtensionMapper().convert(target, source);
    }"""


        /**
         * The interface step runs first, then the member step; each makes its own write command.
         */
        @JvmStatic
        fun generateExtensionCode(psiClz: PsiClass) {

            val project = psiClz.project
            val elementFactory = JavaPsiFacade.getElementFactory(project)

            writeExtendAndImpl(psiClz, project, elementFactory)
            writeExtension(psiClz, project, elementFactory)
        }


        private fun writeExtension(
                psiClz: PsiClass,
                project: Project,
                elementFactory: PsiElementFactory,
        ) {

            // The field and the method are created inside one write command, so they form one
            // undoable action.
            if (isObject(psiClz)) {
                WriteCommandAction.runWriteCommandAction(project) {
                    // An existing field is reused so the accessor can be anchored right after it.
                    val extensionField = psiClz.findFieldByName("extension__c", false) ?: generateField(psiClz, elementFactory)

                    val method = psiClz.findMethodsByName("fetchExtensionInfo__c", false).firstOrNull()
                        ?: generateMethod(psiClz, elementFactory, extensionField)
                }

            } else if (isMapping(psiClz)) {
                // The methods array is read once, so methods inserted during this loop are not
                // visited again.
                psiClz.methods.forEach {
                    generateMappingExtension(it, psiClz, elementFactory)
                }
            }
        }

        private fun generateField(
                psiClz: PsiClass,
                elementFactory: PsiElementFactory,
        ): PsiElement {
            val field = elementFactory.createFieldFromText(extensionFieldText, psiClz)
            // The field is placed after the last declared field of the class.
            val add = psiClz.addAfter(field, psiClz.fields.lastOrNull())
            // References are shortened before reformatting, so the formatter sees the final short
            // names.
            JavaCodeStyleManager.getInstance(psiClz.project).shortenClassReferences(add)
            CodeStyleManager.getInstance(psiClz.project).reformat(add)
            return add
        }

        private fun generateMethod(
                psiClz: PsiClass,
                elementFactory: PsiElementFactory,
                extensionField: PsiElement,
        ): PsiElement {

            val fetchExtensionInfoMethod = elementFactory.createMethodFromText(extensionMethodText, psiClz)

            // The method goes directly after the field, whether that field already existed or was
            // just generated.
            val method = psiClz.addAfter(fetchExtensionInfoMethod , extensionField)

            JavaCodeStyleManager.getInstance(psiClz.project).shortenClassReferences(method)
            CodeStyleManager.getInstance(psiClz.project).reformat(method)
            return method
        }


        private fun writeExtendAndImpl(
                psiClz: PsiClass,
                project: Project,
                elementFactory: PsiElementFactory,
        ) {

            if (isObject(psiClz)) {
                WriteCommandAction.runWriteCommandAction(project) {
                    val implementsList = psiClz.implementsList

                    if (implementsList != null) {
                        // The interface is added only if no implements entry already resolves to
                        // it; other implemented interfaces are kept.
                        if (!implementsList.referenceElements.any { it.qualifiedName == iExtensionObject }) {
                            val impl = implementsList.add(
                                    elementFactory.createFQClassNameReferenceElement(
                                            iExtensionObject,
                                            GlobalSearchScope.allScope(project)
                                    )
                            )
                            JavaCodeStyleManager.getInstance(project).shortenClassReferences(impl)
                        }

                        // This returns from the write-command lambda only and skips the code
                        // below.
                        return@runWriteCommandAction
                    }
                    // This is reached only when the class has no implements list.
                    val impl = psiClz.add(elementFactory.createExpressionFromText("implements $iExtensionObject", psiClz))
                    JavaCodeStyleManager.getInstance(project).shortenClassReferences(impl)

                }


            }
        }

        private fun isObject(psiClz: PsiClass): Boolean {
            // An annotation without a qualified name gives null, which is never in the set.
            return psiClz.annotations.any{ objectAnn.contains(it.qualifiedName) }
        }


        private fun isMapping(psiClz: PsiClass): Boolean {
            // Compared with the canonical name of MapStruct's Mapper annotation as loaded on the
            // plugin's classpath.
            return psiClz.annotations.any { it.qualifiedName == Mapper::class.java.canonicalName }
        }

        private fun generateMappingExtension(
                psiMethod: PsiMethod,
                psiClz: PsiClass,
                elementFactory: PsiElementFactory,
        ) {
            // A method with no resolvable mapping target is skipped.
            val (target, targetAnn) = MappingUtil.findMappingTarget(psiMethod, true) ?: return
            // The source is looked up using the target annotation found above; the method is
            // skipped if none is found.
            val (source, _) = MappingUtil.findMappingSource(psiMethod, targetAnn, true) ?: return

            val text = String.format(extensionMappingMethodTemplate, source.qualifiedName, target.qualifiedName)
            val mappingMethod = elementFactory.createMethodFromText(text, psiClz)
            // The signature depends only on the source and target types. Two mapping methods over
            // the same pair therefore get a single hook, and rerunning the action adds nothing
            // new.
            if (psiClz.findMethodBySignature(mappingMethod, false) == null) {
                WriteCommandAction.runWriteCommandAction(psiClz.project) {
                    // The hook is inserted just before the mapping method it was derived from.
                    val added = psiClz.addBefore(mappingMethod, psiMethod)
                    JavaCodeStyleManager.getInstance(psiClz.project).shortenClassReferences(added)
                    CodeStyleManager.getInstance(psiClz.project).reformat(added)
                }
            }
        }


    }
}
