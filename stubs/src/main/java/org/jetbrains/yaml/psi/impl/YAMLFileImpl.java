/*
 * Stand-in for the YAML plug-in's YAMLFileImpl: the PSI file of a YAML file (see YAMLParserDefinition).
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import org.jetbrains.yaml.YAMLFileType;
import org.jetbrains.yaml.YAMLLanguage;
import org.jetbrains.yaml.psi.YAMLDocument;
import org.jetbrains.yaml.psi.YAMLFile;
import org.jetbrains.yaml.psi.YAMLPsiElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YAMLFileImpl extends PsiFileBase implements YAMLFile {
    public YAMLFileImpl(FileViewProvider viewProvider) {
        super(viewProvider, YAMLLanguage.INSTANCE);
    }

    @Override
    public FileType getFileType() {
        return YAMLFileType.YML;
    }

    /** A YAML file on disk may be changed when the file may be written (the core's local files all say no: it saves nothing). */
    @Override
    public boolean isWritable() {
        VirtualFile file = getViewProvider().getVirtualFile();
        return file.isInLocalFileSystem() ? new File(file.getPath()).canWrite() : super.isWritable();
    }

    @Override
    public List<YAMLDocument> getDocuments() {
        List<YAMLDocument> result = new ArrayList<>();
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof YAMLDocument) result.add((YAMLDocument) child);
        }
        return result;
    }

    @Override
    public List<YAMLPsiElement> getYAMLElements() {
        return new ArrayList<>(getDocuments());
    }

    @Override
    public String toString() {
        return "YAML file: " + getName();
    }
}
