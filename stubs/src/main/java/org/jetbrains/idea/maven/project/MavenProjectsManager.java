/*
 * Stand-in for the Maven plug-in's MavenProjectsManager: the project's Maven model. There is no
 * Maven import here; asking for a re-import prints a line naming the project's pom files.
 */
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MavenProjectsManager {
    private final Project project;

    public MavenProjectsManager(Project project) {
        this.project = project;
    }

    public static MavenProjectsManager getInstance(Project project) {
        MavenProjectsManager registered = project.getService(MavenProjectsManager.class);
        return registered != null ? registered : new MavenProjectsManager(project);
    }

    /**
     * The Maven plug-in re-imports the projects or starts managing the found poms here; this stub
     * imports nothing and only lists pom.xml files at most three levels below the project dir,
     * skipping hidden and target folders.
     */
    public void forceUpdateAllProjectsOrFindAllAvailablePomFiles() {
        List<String> poms = new ArrayList<>();
        VirtualFile dir = ProjectUtil.guessProjectDir(project);
        if (dir != null) {
            findPoms(new File(dir.getPath()), poms, 0);
        }
        System.out.println("[Maven] re-import of " + (dir == null ? project.getName() : dir.getPath()) + " requested; pom files: " + poms);
    }

    private static void findPoms(File dir, List<String> poms, int depth) {
        File pom = new File(dir, "pom.xml");
        if (pom.isFile()) {
            poms.add(pom.getPath());
        }
        File[] children = dir.listFiles(File::isDirectory);
        if (children == null || depth >= 3) {
            return;
        }
        for (File child : children) {
            if (!child.getName().startsWith(".") && !"target".equals(child.getName())) {
                findPoms(child, poms, depth + 1);
            }
        }
    }
}
