/*
 * Defines the wizard action that creates a value object class, logs a usage statistic, and adds
 * the ValueObject annotation through the shared base class.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.create;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.core.JavaPsiBundle;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import org.jetbrains.annotations.Nullable;

public class CreateValueObjAction extends NewBizWorksMetadataAction {

    @Nullable
    @Override
    protected PsiClass doCreate(PsiDirectory dir, String className, String templateName) throws IncorrectOperationException {
        // The statistic is logged before creation, so attempts that throw are counted as well.
        StatsServiceKt.logAction(ActionId.CREATE_VALUE_OBJECT);

        // The base method creates the class from the template, then adds the annotation and its
        // import.
        return super.doCreate(dir, className, templateName, "com.alibaba.bizworks.core.specification.ddd.ValueObject");
    }

    @Override
    protected void supplementBuilder(CreateFileFromTemplateDialog.Builder builder) {
        // Only the class kind is offered, so value objects cannot be created as interfaces here.
        builder.addKind(JavaPsiBundle.message("node.class.tooltip"), PlatformIcons.CLASS_ICON, "Class");
    }

}
