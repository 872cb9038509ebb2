/*
 * Stand-in for IntelliJ's FileBasedIndex: answers the file type index by walking the project's
 * files (FileTypeIndex); no other index is kept, so other ids find no files.
 */
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.List;

public class FileBasedIndex {
    private static final FileBasedIndex INSTANCE = new FileBasedIndex();

    public static FileBasedIndex getInstance() {
        return INSTANCE;
    }

    public <K, V> Collection<VirtualFile> getContainingFiles(ID<K, V> indexId, K dataKey, GlobalSearchScope filter) {
        if (indexId == FileTypeIndex.NAME && dataKey instanceof FileType) {
            return FileTypeIndex.getFiles((FileType) dataKey, filter);
        }
        return List.of();
    }
}
