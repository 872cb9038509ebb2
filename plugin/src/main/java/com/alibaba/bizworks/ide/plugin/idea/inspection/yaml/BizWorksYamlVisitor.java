/*
 * For bizworks.yml and bizworks.yaml, treats every key in each visited mapping as required, except
 * "<<" merge keys, "server" and empty keys. A key is reported when its value is missing, or when
 * the trimmed value text is empty or "null".
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.yaml;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLMapping;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

public class BizWorksYamlVisitor extends AbstractCheckYamlInspection {

    @Override
    protected PsiElementVisitor doBuildVisitor(ProblemsHolder holder) {
        return new YamlPsiElementVisitor() {
            @Override
            public void visitMapping(@NotNull YAMLMapping mapping) {
                // Each mapping is visited separately, so skipping "server" exempts only that
                // entry; keys in a mapping nested under it are still checked when that mapping is
                // visited.
                for (YAMLKeyValue keyValue : mapping.getKeyValues()) {
                    String keyName = keyValue.getKeyText().trim();
                    if (keyName.equals("<<")) {
                        continue;
                    }
                    ArrayList<String> filterKey = new ArrayList<String>() {
                        {
                            add("server");
                        }
                    };
                    // Empty keys are skipped along with the filtered names rather than reported.
                    if (filterKey.contains(keyName) || keyName.isEmpty()) {
                        continue;
                    }

                    // For example, `name:` with nothing after it has no value and is reported
                    // here.
                    if (keyValue.getValue() == null) {
                        holder.registerProblem(keyValue, "此项为必填项", ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
                        continue;
                    }
                    String value = keyValue.getValue().getText().trim();
                    // Unlike the .mp.yaml check, a `- ""` sequence is not treated as blank here.
                    if ("".equals(value) || "null".equals(value)) {
                        holder.registerProblem(keyValue, "此项为必填项", ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
                    }
                }
            }
        };
    }
}
