/* Stand-in for IntelliJ's StructureViewModelBase: a structure model over a PSI file with a fixed root, sorters and the element classes the caret selects. */
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public class StructureViewModelBase implements StructureViewModel {
    private final PsiFile psiFile;
    private final Editor editor;
    private final StructureViewTreeElement root;
    private Sorter[] sorters = new Sorter[0];
    private Class<?>[] suitableClasses = new Class<?>[0];

    public StructureViewModelBase(PsiFile psiFile, Editor editor, StructureViewTreeElement root) {
        this.psiFile = psiFile;
        this.editor = editor;
        this.root = root;
    }

    public StructureViewModelBase withSorters(Sorter... sorters) {
        this.sorters = sorters;
        return this;
    }

    /**
     * The classes are only stored and returned here, unlike IntelliJ, which uses them to select
     * the element at the caret.
     */
    public StructureViewModelBase withSuitableClasses(Class<?>... suitableClasses) {
        this.suitableClasses = suitableClasses;
        return this;
    }

    public Class<?>[] getSuitableClasses() {
        return suitableClasses;
    }

    public PsiFile getPsiFile() {
        return psiFile;
    }

    public Editor getEditor() {
        return editor;
    }

    @Override
    public StructureViewTreeElement getRoot() {
        return root;
    }

    @Override
    public Sorter[] getSorters() {
        return sorters;
    }
}
