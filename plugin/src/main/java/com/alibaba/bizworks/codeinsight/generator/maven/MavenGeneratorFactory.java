/*
 * Static factory that picks the concrete generator behind each interface. Callers pass in the
 * project, plus the module for a bounded-context pom.
 */
package com.alibaba.bizworks.codeinsight.generator.maven;

import com.alibaba.bizworks.codeinsight.utils.ModuleMeta;
import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;

public class MavenGeneratorFactory {

    /**
     * No instances; only the static methods are used.
     */
    private MavenGeneratorFactory() {
    }

    /**
     * Each call returns a new generator, and nothing is cached or shared between calls.
     */
    public static SettingsGenerator createSettingsGenerator(ProjectMeta projectMeta) {
        return new DefaultSettingsGenerator(projectMeta);
    }

    public static PomGenerator createProjectRootPomGenerator(ProjectMeta projectMeta) {
        return new ProjectRootPomGenerator(projectMeta);
    }

    public static PomGenerator createStarterPomGenerator(ProjectMeta projectMeta) {
        return new StarterPomGenerator(projectMeta);
    }

    public static PomGenerator createBoundedContextPomGenerator(ProjectMeta projectMeta, ModuleMeta moduleMeta) {
        return new BoundedContextPomGenerator(projectMeta, moduleMeta);
    }
}
