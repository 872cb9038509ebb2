/*
 * Quick fix that adds a local Java field to the platform model. It resolves the field through a
 * smart pointer and reloads the current model by qualified name. Inside the ScanService callback
 * it converts the field with PsiMetaMapper and appends it unless a field with that name already
 * exists. The name is captured at construction, so the family name stays available even after the
 * field is gone.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper;
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService;
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext;
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BizWorksModelAddFieldFix extends BwBasePlatformQuickFix {
    private final MdFile metadata;
    /**
     * A smart pointer lets the field be found again after PSI edits; getElement yields null once
     * it is invalid, which fix checks.
     */
    private final SmartPsiElementPointer<PsiField> psiFieldElement;
    private final String text;
    private final Class<? extends MdFile> metaClass;

    public BizWorksModelAddFieldFix(MdFile metadata, PsiField psiField, Class<? extends MdFile> metaClass) {
        this.metadata = metadata;
        this.psiFieldElement = SmartPointerManager.createPointer(psiField);
        this.text = psiField.getName();
        this.metaClass = metaClass;
    }


    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
        return QuickFixBundle.message("model.platform.field.absent.create", text);
    }


    @Override
    protected void fix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_REPORT_FIELD);
        PsiField psiField = psiFieldElement.getElement();
        // A field deleted since the inspection ran, or one with no containing class, ends the fix
        // before any model is loaded.
        if (psiField == null) {
            return;
        }
        PsiClass psiClass = psiField.getContainingClass();
        if (psiClass == null) {
            return;
        }

        final ScanService scanService = project.getService(ScanService.class);

        final var newMeta = getNewMeta(project, metadata.getQname(), metaClass);

        scanService.scanPartClassAndUpdate(psiClass, (Metadata) Copier.clone(newMeta), (ScanContext scanContext) -> {
            // Required-ness is handled for structure objects and for any model not marked
            // platform; the test reads the reported metadata, not newMeta.
            final boolean handleRequired = metadata instanceof MdStructureObject || !metadata.isPlatform();
            final MdField newField = PsiMetaMapper
                    .convertField(psiField, handleRequired);
            addField(newMeta, newField);
            return newMeta;
        });
    }

    /**
     * Keeps names unique: with fields a and b, adding b leaves the list as is, while adding c sets
     * c's owner and gives a, b, c. A null field list is replaced by a new one, and setFields is
     * called either way.
     */
    protected <T extends MdFile> void addField(T metadata, MdField field) {
        List<MdField> metaFields = metadata.getFields();
        if (null == metaFields) {
            metaFields = new ArrayList<>();
        }
        boolean exist = metaFields.stream().anyMatch(it -> it.getName().equals(field.getName()));
        if (!exist) {
            field.setOwner(metadata);
            metaFields.add(field);
        }
        metadata.setFields(metaFields);
    }
}
