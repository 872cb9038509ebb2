/*
 * Chooses a YAML visitor from the file name alone. Names ending in ".mp.yaml" get
 * BizWorksMpYamlVisitor, exact names "bizworks.yml" and "bizworks.yaml" get BizWorksYamlVisitor,
 * and all other files get a visitor that reports nothing. Whichever subclass is registered,
 * routing goes to a new instance picked by name.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.yaml;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCheckYamlInspection extends LocalInspectionTool {
    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        PsiFile file = holder.getFile();
        String name = file.getName();
        // Tested before the switch because it matches a suffix, as in "order.mp.yaml", while the
        // switch cases only match exact names.
        if (name.endsWith(".mp.yaml"))
            return new BizWorksMpYamlVisitor().doBuildVisitor(holder);
        switch (name) {
            case "bizworks.yml":
            case "bizworks.yaml":
                return new BizWorksYamlVisitor().doBuildVisitor(holder);
            default:
                return PsiElementVisitor.EMPTY_VISITOR;
        }
    }

    protected abstract PsiElementVisitor doBuildVisitor(ProblemsHolder holder);
}
