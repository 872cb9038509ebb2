/*
 * Stand-in for IntelliJ's EditorNotifications: asks the registered providers for a banner for each
 * open editor. Here the banners are printed as lines (this host shows no editor frame).
 */
package com.intellij.ui;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorNotifications {
    private static final Map<Project, EditorNotifications> INSTANCES = new WeakHashMap<>();
    private static final List<Provider<?>> PROVIDERS = new CopyOnWriteArrayList<>();

    private final Project project;

    protected EditorNotifications(Project project) {
        this.project = project;
    }

    public static EditorNotifications getInstance(Project project) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(project, EditorNotifications::new);
        }
    }

    /** Registers a provider, as the plug-in descriptor's editorNotificationProvider does. */
    public static void registerProvider(Provider<?> provider) {
        PROVIDERS.add(provider);
    }

    public void updateAllNotifications() {
        // Only the selected editor is asked, while IntelliJ refreshes the banners of every open
        // editor; no provider's key is used to keep or swap a panel.
        FileEditor editor = FileEditorManager.getInstance(project).getSelectedEditor();
        VirtualFile file = editor == null ? null : editor.getFile();
        if (file == null) return;
        for (Provider<?> provider : PROVIDERS) {
            JComponent panel = provider.createNotificationPanel(file, editor, project);
            if (panel instanceof EditorNotificationPanel) {
                System.out.println("[notification] " + file.getName() + ": " + ((EditorNotificationPanel) panel).getText()
                        + " " + ((EditorNotificationPanel) panel).getActionLabels());
            }
        }
    }

    /**
     * The file is ignored; the selected editor is refreshed instead.
     */
    public void updateNotifications(VirtualFile file) {
        updateAllNotifications();
    }

    public abstract static class Provider<T extends JComponent> {
        public abstract Key<T> getKey();

        public abstract T createNotificationPanel(VirtualFile file, FileEditor fileEditor, Project project);
    }
}
