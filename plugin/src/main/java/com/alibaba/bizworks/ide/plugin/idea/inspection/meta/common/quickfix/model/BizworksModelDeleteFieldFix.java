/*
 * Quick fix that deletes a field from a model's metadata. It logs the action, reloads the model by
 * qualified name and class, and removes each field whose name matches the target element. It then
 * passes the edited model to MetadataService to check and update, and builds its label from the
 * same field name.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.element.MdField;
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

public class BizworksModelDeleteFieldFix extends BwBasePlatformQuickFix {

    /**
     * Only its qualified name and runtime class are read, to look the model up again when the fix
     * runs.
     */
    private final MdFile metadata;
    private final MdElement mdField;

    public BizworksModelDeleteFieldFix(MdFile metadata, MdElement mdField) {
        this.metadata = metadata;
        this.mdField = mdField;
    }

    @Override
    protected void fix(Project project, ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_DELETE_PLAT_FIELD);
        MdFile newMeta = getNewMeta(project, metadata.getQname(), metadata.getClass());
        List<MdField> fields = newMeta.getFields();
        // A null or empty field list leaves nothing to delete, so the fix ends without calling the
        // metadata service.
        if (CollectionUtils.isEmpty(fields)) {
            return;
        }
        // Matching is by name only, so if several fields share the target's name, all of them are
        // removed.
        fields.removeIf(field -> field.getName().equals(mdField.getName()));
        MetadataService metadataService = project.getService(MetadataService.class);
        metadataService.checkAndUpdateMetadata(newMeta);
    }

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {
        return QuickFixBundle.message("delete.model.field",mdField.getName());
    }
}
