/*
 * Builds the source text of a Java @Relation annotation for a field from its metadata
 * relationship. Each attribute (the related class, the relation type and the multiplicity) is
 * worked out on its own and may be null. Only non-blank attributes are written, and the
 * parentheses appear only when at least one exists. The related class is found through deep
 * component types and the code-side field, with MetadataService as the fallback.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.RelationshipHandler
import com.alibaba.bizworks.ide.plugin.domain.common.BwafAnnoMap
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.utils.plugin.project
import com.intellij.openapi.components.service
import com.intellij.psi.PsiField

/**
 * 根据 xml 的 meta 组织的 java 代码
 */
object MetaToJava {

    /**
     * [codeMdField] 所关联的代码中的字段
     */
    fun generateFromRelationships(
        meta: MdField,
        mdRelationship: MdRelationship,
        psiField: PsiField?,
        codeMdField: MdField?,
    ): String? {
        // When the meta field has no type info, no annotation is produced at all.
        val type = meta.typeInfo ?: return null

        val relateFieldClass: String? =
            mdRelationship.relatedObject?.validQname()?.let { relateFieldTypeQname ->
                // relatedObject 为对端对象名, 在 java 代码中对端对象名没用, 需要找出对代码中真实类型的引用
                // 1. [codeMdField] 实在 java 中的字段是否就是对端对象
                val codeFieldDeepTypeInfo = codeMdField?.typeInfo?.let { PsiMetaMapper.getDeepComponentTypeFromTypes(it) }
                val codeFieldRelateFieldTypeQname = codeFieldDeepTypeInfo?.objectName?.validQname()
                // When the code field's own deep type already is the related object, Java can
                // infer it, so related is left out.
                if (codeFieldRelateFieldTypeQname == relateFieldTypeQname) {
                    return@let null
                }

                // 2. [codeMdField] merge 的结论: relateFieldType 对应的 codeFqn 和深层级 fqn 都有值
                val deepTypeInfo = PsiMetaMapper.getDeepComponentTypeFromTypes(type)
                val objName = deepTypeInfo.objectName?.validQname()
                val fqn = deepTypeInfo.codeInformation?.spec?.realFqn
                // Only a matching meta deep type may supply a fully qualified name. A blank one
                // falls back to a MetadataService lookup by qname, which gives null when
                // RuntimeContext has no project.
                if (objName == relateFieldTypeQname) {
                    val realFqn = fqn.takeUnless { it.isNullOrBlank() } ?: run {
                        // 3. 当对象循环引用, 直接找应该没找到 (scan 和 merge 的时候这个引用都还没生成出来)
                        // 通过 meta 的 qname 再查一手
                        val project = RuntimeContext.project() ?: return@run null
                        project.service<MetadataService>()
                            // todo meta class is native relation file ??
                            ?.findByQname(relateFieldTypeQname, MdFile::class.java)
                            ?.codeInformation?.spec?.realFqn
                    }
                    // When no fully qualified name was found, the plain relatedObject name is used
                    // instead.
                    if (realFqn != null) return@let realFqn
                }

                // 4. other
                return@let mdRelationship.relatedObject?.name
            }

        // Association is dropped, so an association relationship writes no type attribute.
        val relateTypeFqn: String? = mdRelationship.type?.let { BwafAnnoMap.relationTypeToAnno(it) }
            ?.takeIf { it != "com.alibaba.bizworks.core.specification.relation.RelationType.Association" }
        // Multiplicity is kept when there is no PSI field, or when the multiplicity detected from
        // the field differs from the declared one. When both agree it is redundant.
        val multiplicityFqn: String? = mdRelationship.multiplicity?.let { BwafAnnoMap.relationMultiplicityToAnno(it) }
            ?.takeIf {
                // 不需要声明方式与字段获取结果一致的 multi
                psiField == null || mdRelationship.multiplicity != read {
                    // 推测出来的跟 mdRelationship 一样就不需要加 multiplicity 了, 从字段中推测即可
                    RelationshipHandler.detectMultiFromField(psiField, false)
                }
            }
        return StringBuilder().apply {
            append("@com.alibaba.bizworks.core.specification.relation.Relation")
            if (listOf(relateFieldClass, relateTypeFqn, multiplicityFqn).any { !it.isNullOrBlank() }) {
                append("(")
                val splitter = ", "
                if (!relateFieldClass.isNullOrBlank()) {
                    append("related = ${relateFieldClass}.class$splitter")
                }
                if (!relateTypeFqn.isNullOrBlank()) {
                    append("type = $relateTypeFqn$splitter")
                }
                if (!multiplicityFqn.isNullOrBlank()) {
                    append("multiplicity = $multiplicityFqn$splitter")
                }
                // Every written attribute ends with ", ", so deleting the last two characters
                // trims the trailing separator. For example, with only a type the result is
                // "@...Relation(type = X)".
                delete(length - splitter.length, length)
                removeSuffix(splitter)
                append(")")
            }
        }.toString()
    }
}
