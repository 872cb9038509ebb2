/*
 * Quick fix that deletes relationships from a domain object's metadata, matching them by the name
 * of the given element. It logs the action, reloads the model by qualified name and class, and
 * removes each matching relationship. It then passes the model to MetadataService for checking and
 * update, and its family name includes that same name.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService;
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

public class BizworksModelDeleteRelationShipFix extends BwBasePlatformQuickFix {

    private final MdFile metadata;
    /**
     * Element whose name selects the relationships to remove; that name also fills the fix label.
     */
    private final MdElement mdField;

    public BizworksModelDeleteRelationShipFix(MdFile metadata, MdElement mdField) {
        this.metadata = metadata;
        this.mdField = mdField;
    }

    @Override
    protected void fix(Project project, ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_DELETE_PLATFORM_RELATION);
        MdFile newMeta = getNewMeta(project, metadata.getQname(), metadata.getClass());
        // The cast requires the reloaded model to be a domain object; any other MdFile subtype
        // throws ClassCastException before anything is changed.
        MdDomainObject meta = (MdDomainObject) newMeta;
        List<MdRelationship> relationships = meta.getRelationships();
        // With no relationships there is nothing to match, so the service is not called.
        if (CollectionUtils.isEmpty(relationships)) {
            return;
        }
        relationships.removeIf(field -> field.getName().equals(mdField.getName()));
        MetadataService metadataService = project.getService(MetadataService.class);
        metadataService.checkAndUpdateMetadata(newMeta);
    }

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {
        return QuickFixBundle.message("delete.model.relation.ship",mdField.getName());
    }
}
