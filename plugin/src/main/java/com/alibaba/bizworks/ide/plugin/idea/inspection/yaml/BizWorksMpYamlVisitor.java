/*
 * For .mp.yaml files, flags entries keyed url, username, password or includes whose value is
 * absent or blank. Each visited mapping checks only its own keys, and every problem is registered
 * on the key-value element with the required-field message.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.yaml;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLMapping;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

public class BizWorksMpYamlVisitor extends AbstractCheckYamlInspection {

    @Override
    protected PsiElementVisitor doBuildVisitor(ProblemsHolder holder) {
        return new YamlPsiElementVisitor() {
            @Override
            public void visitMapping(@NotNull YAMLMapping mapping) {
                // Rebuilt on every visit and used only for membership tests.
                List<String> notNullList = new ArrayList<String>() {
                    {
                        add("url");
                        add("username");
                        add("password");
                        add("includes");
                    }
                };
                for (YAMLKeyValue keyValue : mapping.getKeyValues()) {
                    String keyName = keyValue.getKeyText().trim();
                    // "<<" is the YAML merge key; merged content is not validated here.
                    if (keyName.equals("<<")) {
                        continue;
                    }
                    if (notNullList.contains(keyName) && !keyName.isEmpty()) {
                        // A key with nothing after the colon, such as `url:`, has a null value.
                        if (keyValue.getValue() == null) {
                            holder.registerProblem(keyValue, "此项为必填项", ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
                            continue;
                        }
                        String value = keyValue.getValue().getText().trim();
                        // Counts as blank: empty text, the literal null, and the sequence text `-
                        // ""`, which is what `includes:` holds when its only item is an empty
                        // string.
                        if ("".equals(value) || "- \"\"".equals(value) || "null".equals(value)) {
                            holder.registerProblem(keyValue, "此项为必填项", ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
                        }
                    }
                }
            }
        };
    }
}
