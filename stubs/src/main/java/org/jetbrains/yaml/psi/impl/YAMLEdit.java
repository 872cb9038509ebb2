/*
 * Part of the YAML PSI stand-in: changes a YAML file by text. The file's open document, if it still
 * holds the old text, gets the change; the file's tree is rebuilt from the new text (elements of the
 * old tree become invalid). A file on disk that PSI may not write (the core's local files) is saved
 * with the new text and read again.
 */
package org.jetbrains.yaml.psi.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.ExtensionsArea;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeListener;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import org.jetbrains.yaml.YAMLLanguage;

public final class YAMLEdit {
    private static final String TREE_CHANGE_LISTENER_EP = "com.intellij.psi.treeChangeListener";

    private YAMLEdit() {
    }

    public static void replace(PsiFile file, int start, int end, String replacement) {
        String oldText = file.getText();
        String newText = oldText.substring(0, start) + replacement + oldText.substring(end);
        VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
        Document document = FileDocumentManager.getInstance().getCachedDocument(virtualFile);
        if (document != null && document.getText().equals(oldText)) {
            boolean readOnly = !document.isWritable();
            if (readOnly) document.setReadOnly(false);
            document.replaceString(start, end, replacement);
            if (readOnly) document.setReadOnly(true);
        }
        if (file.isPhysical() && !file.isWritable()) {
            // The core's local files are read-only to PSI: the new text is saved to the file itself
            // and the file's tree is read again.
            if (virtualFile.isInLocalFileSystem()) {
                try {
                    Files.writeString(Path.of(virtualFile.getPath()), newText, virtualFile.getCharset());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            // reading the file again tells the PSI tree listeners, whose extension point the core
            // environment may lack
            ExtensionsArea area = file.getProject().getExtensionArea();
            if (!area.hasExtensionPoint(TREE_CHANGE_LISTENER_EP)) {
                CoreApplicationEnvironment.registerExtensionPoint(area, TREE_CHANGE_LISTENER_EP, PsiTreeChangeListener.class);
            }
            PsiManager.getInstance(file.getProject()).reloadFromDisk(file);
            return;
        }
        PsiFile fresh = PsiFileFactory.getInstance(file.getProject())
                .createFileFromText(file.getName(), YAMLLanguage.INSTANCE, newText);
        CompositeElement target = (CompositeElement) file.getNode();
        CompositeElement source = (CompositeElement) fresh.getNode();
        TreeElement first = source.getFirstChildNode();
        target.rawRemoveAllChildren();
        if (first != null) {
            first.rawRemoveUpToLast();
            target.rawAddChildren(first);
        }
        target.subtreeChanged();
    }
}
