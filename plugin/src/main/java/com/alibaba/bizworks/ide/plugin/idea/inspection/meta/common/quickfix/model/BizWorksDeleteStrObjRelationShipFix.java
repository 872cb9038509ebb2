/*
 * Quick fix that clears the parent link from a platform model. It reloads the current model by
 * qualified name, then lets ScanService rescan the class with the relationships of an
 * MdStructureObject, or the extends of an MdDomainObject, set to null. The callback returns the
 * edited model as the result of the scan update.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;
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

import org.jetbrains.annotations.NotNull;

public class BizWorksDeleteStrObjRelationShipFix extends BwBasePlatformQuickFix {
    private final MdFile metadata;
    private final PsiClass psiClass;
    private final Class<? extends MdFile> metaClass;

    public BizWorksDeleteStrObjRelationShipFix(MdFile metadata, Class<? extends MdFile> metaClass, PsiClass psiClass) {
        this.metadata = metadata;
        this.metaClass = metaClass;
        this.psiClass = psiClass;
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
        return QuickFixBundle.message("model.platform.delete.str.parent");
    }


    @Override
    protected void fix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_DELETE_PLAT_PARENT);
        final ScanService scanService = project.getService(ScanService.class);
        // getNewMeta receives the qualified name of the metadata the inspection reported, with
        // metaClass as the model type to load.
        final var newMeta = getNewMeta(project, metadata.getQname(), metaClass);
        // The second argument is evaluated when the call is made, before the callback can run and
        // null out parts of newMeta.
        scanService.scanPartClassAndUpdate(psiClass, (Metadata) Copier.clone(newMeta), (ScanContext scanContext) -> {
            // A model matching neither check is returned from the callback unchanged.
            if (newMeta instanceof MdStructureObject) {
                ((MdStructureObject) newMeta).setRelationships(null);
            }
            if (newMeta instanceof MdDomainObject) {
                ((MdDomainObject) newMeta).setExtends(null);
            }

            return newMeta;
        });
    }
}
