/*
 * For a Java class matched to metadata, reports fields that carry the BizWorks field annotation
 * with a related attribute reading true but are not declared as relationships in that metadata.
 * doVisitClass builds a map from field name to field and removes every relationship name the
 * metadata lists. It then asks shouldCheckField about each remaining field and registers an error
 * for each one it accepts. findMatchMeta and registerFieldError are inherited from the parent
 * visitor.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 供 实体 或者 DTO 类检测，主要功能是检测多余的 relationShip
 *
 */
public abstract class AbstractRelationShipOverVisitor<T extends MdFile> extends AbstractMetaInspectionVisitor<T> {

    @Override
    public void doVisitClass(@NotNull PsiClass aClass) {
        T metadata = findMatchMeta(aClass);
        if (null == metadata) {
            return;
        }

        PsiField[] allFields = aClass.getFields();
        if (allFields.length == 0) {
            return;
        }

        // Keyed by field name so that relationship names from the metadata can be removed
        // directly; the capacity is sized to the field count.
        Map<String, PsiField> psiFieldMap = new HashMap<>(allFields.length);
        for (PsiField psiField : allFields) {
            psiFieldMap.put(psiField.getName(), psiField);
        }
        // The cast throws ClassCastException if the matched metadata is not an MdDomainObject, so
        // subclasses must only match domain objects.
        MdDomainObject meta = (MdDomainObject) metadata;

        //这个集合是 实体或者dto类 在 mp.yaml 文件中定义的 relationship(OneToOne,OneToMany,ManyToOne...)的字段
        List<? extends MdElement> metaRelationships = meta.getRelationships();
        // With no relationships declared, nothing is removed and every annotated related field
        // gets reported.
        if (CollectionUtils.isNotEmpty(metaRelationships)) {
            metaRelationships.forEach(metaField -> psiFieldMap.remove(metaField.getName()));
        }

        psiFieldMap.forEach((fieldName, psiField) -> {
            if (shouldCheckField(psiField)) {
                registerFieldError(psiField, aClass, metadata, psiField);
            }
        });

    }

    /**
     * Needs both the field annotation and a related attribute; a field without the annotation is
     * never reported.
     */
    protected boolean shouldCheckField(PsiField psiField) {
        String fieldAnnoFqn = BizWorksAnnotation.FIELD.getFqn();
        if (!psiField.hasAnnotation(fieldAnnoFqn)) {
            return false;
        }
        PsiAnnotation fieldAnnotation = psiField.getAnnotation(fieldAnnoFqn);
        if (fieldAnnotation == null) {
            return false;
        }
        PsiAnnotationMemberValue related = fieldAnnotation.findAttributeValue("related");
        // This is a substring test on the attribute's source text, so `related = true` passes and
        // `related = false` does not.
        return null != related && (related.getText() != null && related.getText().contains("true"));
    }
}
