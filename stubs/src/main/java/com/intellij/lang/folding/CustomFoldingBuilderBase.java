/*
 * Stand-in for the contract of IntelliJ's CustomFoldingBuilder, whose copy in the core jar is an
 * empty shell: a language's folding builder lists its fold regions (buildLanguageFoldRegions),
 * their placeholder text and whether they start folded. buildFoldRegions runs it over a file.
 */
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomFoldingBuilderBase extends CustomFoldingBuilder {
    protected abstract void buildLanguageFoldRegions(List<FoldingDescriptor> descriptors, PsiElement root,
                                                     Document document, boolean quick);

    protected abstract String getLanguagePlaceholderText(ASTNode node, TextRange range);

    protected abstract boolean isRegionCollapsedByDefault(ASTNode node);

    public final FoldingDescriptor[] buildFoldRegions(PsiElement root, Document document, boolean quick) {
        List<FoldingDescriptor> descriptors = new ArrayList<>();
        buildLanguageFoldRegions(descriptors, root, document, quick);
        return descriptors.toArray(new FoldingDescriptor[0]);
    }

    public final String getPlaceholderText(ASTNode node, TextRange range) {
        return getLanguagePlaceholderText(node, range);
    }

    public final boolean isCollapsedByDefault(ASTNode node) {
        return isRegionCollapsedByDefault(node);
    }
}
