/*
 * Quick fix that records a local field as a relationship in the platform model. It reloads the
 * current model by qualified name, then inside the ScanService callback builds an MdRelationship
 * from the field with RelationshipHandler. That relationship is appended to the model's
 * relationships unless one with the same name exists. The field is held directly, so getFamilyName
 * and fix both read it from the PSI when called.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService;
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext;
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.RelationshipHandler;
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

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BizWorksModelAddRelationShipFix extends BwBasePlatformQuickFix {
    private final MdFile metadata;
    private final PsiField psiField;
    private final Class<? extends MdFile> metaClass;

    public BizWorksModelAddRelationShipFix(MdFile metadata, PsiField psiField, Class<? extends MdFile> metaClass) {
        this.metadata = metadata;
        this.psiField = psiField;
        this.metaClass = metaClass;
    }


    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
        return QuickFixBundle.message("model.platform.relation.ship.absent.create", psiField.getName());
    }

    @Override
    protected void fix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_ADD_PLATFORM_RELATION);

        // A field with no containing class ends the fix before any model is loaded.
        PsiClass psiClass = psiField.getContainingClass();
        if (psiClass == null) {
            return;
        }
        final ScanService scanService = project.getService(ScanService.class);

        final var newMeta = getNewMeta(project, metadata.getQname(), metaClass);
        // The cloned model is evaluated when scanPartClassAndUpdate is called, before the callback
        // adds to newMeta.
        scanService.scanPartClassAndUpdate(psiClass, (Metadata) Copier.clone(newMeta), (ScanContext scanContext) -> {
            final MdRelationship newRelationShip = RelationshipHandler
                    .convertOldRelationShip(metadata.getModule(), psiField);
            // The cast requires the model loaded for metaClass to be an MdDomainObject; any other
            // type throws ClassCastException here.
            MdDomainObject meta = (MdDomainObject) newMeta;
            addField(meta, newRelationShip);
            return newMeta;
        });
    }

    /**
     * Merges by relationship name: with r1 and r2 present, adding r2 keeps two entries, while
     * adding r3 sets its owner and gives three. A null list becomes a new list, and
     * setRelationships is always called.
     */
    protected <T extends MdFile> void addField(MdDomainObject metadata, MdRelationship relationship) {
        List<MdRelationship> metadataRelationships = metadata.getRelationships();
        if (null == metadataRelationships) {
            metadataRelationships = new ArrayList<>();
        }
        boolean exist = metadataRelationships.stream().anyMatch(it -> it.getName().equals(relationship.getName()));
        if (!exist) {
            relationship.setOwner(metadata);
            metadataRelationships.add(relationship);
        }
        metadata.setRelationships(metadataRelationships);
    }
}
