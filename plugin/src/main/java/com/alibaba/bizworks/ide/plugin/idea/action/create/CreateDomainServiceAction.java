/*
 * Defines the wizard action that creates a domain service class or interface, logs a usage
 * statistic, and adds the DomainService annotation through the shared base class.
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

public class CreateDomainServiceAction extends NewBizWorksMetadataAction {

    @Nullable
    @Override
    protected PsiClass doCreate(PsiDirectory dir, String className, String templateName) throws IncorrectOperationException {
        // The statistic is recorded before creation, so an attempt is counted even if creation
        // throws.
        StatsServiceKt.logAction(ActionId.CREATE_DOMAIN_SERVICE);

        // The base method builds the type from the template, annotates it with this fully
        // qualified name and adds the import.
        return super.doCreate(dir, className, templateName, "com.alibaba.bizworks.core.specification.ddd.DomainService");
    }

    @Override
    protected void supplementBuilder(CreateFileFromTemplateDialog.Builder builder) {
        // Each kind's third argument is the template name that doCreate later receives.
        builder.addKind(JavaPsiBundle.message("node.class.tooltip"), PlatformIcons.CLASS_ICON, "Class");
        builder.addKind(JavaPsiBundle.message("node.interface.tooltip"), PlatformIcons.INTERFACE_ICON, "Interface");
    }


}
