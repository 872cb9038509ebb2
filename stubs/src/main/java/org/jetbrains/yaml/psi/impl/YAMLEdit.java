/*
 * Part of the YAML PSI stand-in: changes a YAML file by text. The file's open document, if it still
 * holds the old text, gets the change; a file on disk is saved with the new text (the core's local
 * file system saves nothing itself). The file's tree takes the new text's parse in place, as the IDE's
 * edits do: the elements whose structure is unchanged stay (and stay valid), the others are replaced.
 */
package org.jetbrains.yaml.psi.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.impl.PsiToDocumentSynchronizer;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import org.jetbrains.yaml.YAMLLanguage;

public final class YAMLEdit {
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
            // the document follows the PSI here, as the IDE's PSI-to-document sync does: it needs no commit afterwards
            PsiToDocumentSynchronizer.performAtomically(file, () -> document.replaceString(start, end, replacement));
            if (readOnly) document.setReadOnly(true);
        }
        if (file.isPhysical() && virtualFile.isInLocalFileSystem()) {
            try {
                Files.writeString(Path.of(virtualFile.getPath()), newText, virtualFile.getCharset());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        PsiFile fresh = PsiFileFactory.getInstance(file.getProject())
                .createFileFromText(file.getName(), YAMLLanguage.INSTANCE, newText);
        // a change of the tree, as the IDE's PSI modifications are made
        DebugUtil.performPsiModification("YAML edit", () -> sync((CompositeElement) file.getNode(), (CompositeElement) fresh.getNode()));
        PsiManager.getInstance(file.getProject()).dropPsiCaches();
    }

    /** Makes target's subtree equal to source's, keeping target's nodes where both have the same structure. */
    private static void sync(CompositeElement target, CompositeElement source) {
        List<TreeElement> old = children(target);
        List<TreeElement> now = children(source);
        boolean same = old.size() == now.size();
        for (int i = 0; same && i < old.size(); i++) {
            TreeElement a = old.get(i);
            TreeElement b = now.get(i);
            same = a.getElementType() == b.getElementType() && (a instanceof CompositeElement) == (b instanceof CompositeElement)
                    && (a instanceof CompositeElement || a.getText().equals(b.getText()));
        }
        if (!same) {
            TreeElement first = source.getFirstChildNode();
            target.rawRemoveAllChildren();
            if (first != null) {
                first.rawRemoveUpToLast();
                target.rawAddChildren(first);
            }
            // the cached texts and lengths of target and its parents are stale
            target.subtreeChanged();
            return;
        }
        for (int i = 0; i < old.size(); i++) {
            if (old.get(i) instanceof CompositeElement) {
                sync((CompositeElement) old.get(i), (CompositeElement) now.get(i));
            }
        }
    }

    private static List<TreeElement> children(CompositeElement node) {
        List<TreeElement> list = new ArrayList<>();
        for (TreeElement child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
            list.add(child);
        }
        return list;
    }
}
