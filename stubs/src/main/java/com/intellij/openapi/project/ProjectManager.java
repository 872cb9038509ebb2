/*
 * Stand-in for IntelliJ's ProjectManager: the projects the host has open (the launcher opens them
 * through projectOpened/projectClosed). There is no template project here, so the default project
 * is the first open one.
 */
package com.intellij.openapi.project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();

    private final List<Project> openProjects = new CopyOnWriteArrayList<>();

    protected ProjectManager() {
    }

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Project[] getOpenProjects() {
        return openProjects.toArray(new Project[0]);
    }

    public Project getDefaultProject() {
        return openProjects.isEmpty() ? null : openProjects.get(0);
    }

    /** The host opened the project. */
    public void projectOpened(Project project) {
        if (!openProjects.contains(project)) {
            openProjects.add(project);
        }
    }

    /** The host closed the project. */
    public void projectClosed(Project project) {
        openProjects.remove(project);
    }
}
