/*
 * Stand-in for IntelliJ's PackageChooserDialog: lets the user pick packages of the project. A Swing
 * dialog listing every package that has a directory under a source root (found by walking the source
 * roots through the core PSI); several may be chosen.
 */
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PackageChooserDialog extends DialogWrapper {
    private final JList<PsiPackage> list;

    public PackageChooserDialog(String title, Project project) {
        super(project);
        setTitle(title);
        // A flat list sorted by qualified name, unlike IntelliJ, which shows packages as a tree
        // and offers to create a new one.
        list = new JList<>(projectPackages(project).toArray(new PsiPackage[0]));
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setCellRenderer((l, value, index, selected, focus) -> {
            javax.swing.JLabel label = new javax.swing.JLabel(value.getQualifiedName().isEmpty() ? "<default>" : value.getQualifiedName());
            label.setOpaque(true);
            label.setBackground(selected ? l.getSelectionBackground() : l.getBackground());
            label.setForeground(selected ? l.getSelectionForeground() : l.getForeground());
            return label;
        });
        init();
    }

    static List<PsiPackage> projectPackages(Project project) {
        Map<String, PsiPackage> packages = new TreeMap<>();
        PsiManager psiManager = PsiManager.getInstance(project);
        JavaDirectoryService directoryService = JavaDirectoryService.getInstance();
        for (VirtualFile root : ProjectRootManager.getInstance(project).getContentSourceRoots()) {
            VfsUtilCore.iterateChildrenRecursively(root, VirtualFile::isDirectory, file -> {
                PsiDirectory dir = psiManager.findDirectory(file);
                PsiPackage psiPackage = dir == null ? null : directoryService.getPackage(dir);
                if (psiPackage != null) {
                    packages.putIfAbsent(psiPackage.getQualifiedName(), psiPackage);
                }
                return true;
            });
        }
        return List.copyOf(packages.values());
    }

    @Override
    protected JComponent createCenterPanel() {
        return new JScrollPane(list);
    }

    public List<PsiPackage> getSelectedPackages() {
        return list.getSelectedValuesList();
    }

    public PsiPackage getSelectedPackage() {
        return list.getSelectedValue();
    }
}
