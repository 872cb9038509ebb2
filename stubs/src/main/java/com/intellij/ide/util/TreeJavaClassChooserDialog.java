/*
 * Stand-in for IntelliJ's TreeJavaClassChooserDialog: lets the user pick a class of the project. A
 * Swing dialog listing the classes of the project's source files (found by walking the source roots
 * through the core PSI), by qualified name.
 */
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TreeJavaClassChooserDialog extends DialogWrapper {
    private final JList<PsiClass> list;

    public TreeJavaClassChooserDialog(String title, Project project) {
        super(project);
        setTitle(title);
        // A flat list of the classes in files under the content source roots, sorted by qualified
        // name, unlike IntelliJ, which also offers a search by name and a project tree.
        list = new JList<>(projectClasses(project).toArray(new PsiClass[0]));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer((l, value, index, selected, focus) -> {
            JLabel label = new JLabel(value.getQualifiedName() != null ? value.getQualifiedName() : value.getName());
            label.setOpaque(true);
            label.setBackground(selected ? l.getSelectionBackground() : l.getBackground());
            label.setForeground(selected ? l.getSelectionForeground() : l.getForeground());
            return label;
        });
        init();
    }

    private static List<PsiClass> projectClasses(Project project) {
        List<PsiClass> classes = new ArrayList<>();
        PsiManager psiManager = PsiManager.getInstance(project);
        for (VirtualFile root : ProjectRootManager.getInstance(project).getContentSourceRoots()) {
            VfsUtilCore.iterateChildrenRecursively(root, null, file -> {
                if (!file.isDirectory()) {
                    PsiFile psiFile = psiManager.findFile(file);
                    if (psiFile instanceof PsiClassOwner) {
                        for (PsiClass psiClass : ((PsiClassOwner) psiFile).getClasses()) {
                            classes.add(psiClass);
                        }
                    }
                }
                return true;
            });
        }
        classes.sort(Comparator.comparing(c -> String.valueOf(c.getQualifiedName())));
        return classes;
    }

    @Override
    protected JComponent createCenterPanel() {
        return new JScrollPane(list);
    }

    /** The chosen class, or null when none was chosen or the dialog was cancelled. */
    public PsiClass getSelected() {
        return isOK() ? list.getSelectedValue() : null;
    }
}
