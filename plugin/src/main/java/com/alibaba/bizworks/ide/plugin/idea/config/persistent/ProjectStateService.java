/*
 * Per-project settings component that the IDE stores in .bizworks/BizWorksProjectState.xml inside
 * the project. The platform builds one instance per project, passes it the saved config through
 * loadState and reads getState when it saves.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.persistent;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

@State(name = "ProjectCommonsConfig", storages = { @Storage(".bizworks/BizWorksProjectState.xml") })
@Service
public final class ProjectStateService implements PersistentStateComponent<ProjectPersistentConfig> {

    // Stays as this empty default when the project has no stored file yet.
    private ProjectPersistentConfig state = new ProjectPersistentConfig();
    private final Project project;

    public ProjectStateService(Project project) {
        this.project = project;
    }

    @Override
    public @NotNull ProjectPersistentConfig getState() {
        return state;
    }

    @Override
    public void loadState(@NotNull ProjectPersistentConfig state) {
        // Replaces the whole object instead of merging values into the current one.
        this.state = state;
    }
}
