/*
 * Builds the in-memory Model for the root pom.xml from ProjectMeta and pairs it with a path under
 * the project root, creating that directory if it is missing. Generate returns a one-element list
 * to fit the PomGenerator contract, which allows several poms. The model gets a Spring Boot
 * parent, the project coordinates with pom packaging, two properties and a dependencyManagement
 * block. Writing the file is left to the caller.
 */
package com.alibaba.bizworks.codeinsight.generator.maven;

import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.apache.maven.model.Dependency;
import org.apache.maven.model.DependencyManagement;
import org.apache.maven.model.Model;
import org.apache.maven.model.Parent;

/**
 * Builds the project root pom: the aggregator every bounded-context module and the starter use as
 * parent. Its parent and dependency management supply the versions that the module poms leave out.
 * Modules are not listed here; the source generator adds them once the contexts are known.
 */
public class ProjectRootPomGenerator implements PomGenerator {

    /**
     * Version of spring-boot-starter-parent, whose own dependency management supplies the Spring
     * Boot starter versions, so they are not listed below.
     */
    private static final String SPRING_BOOT_VERSION = "2.7.18";
    /**
     * Spring Cloud release train, imported as a BOM; when either version changes, it has to stay
     * compatible with SPRING_BOOT_VERSION.
     */
    private static final String SPRING_CLOUD_VERSION = "2021.0.8";
    private static final String SPRINGFOX_VERSION = "3.0.0";
    private static final String MYBATIS_PLUS_VERSION = "3.5.3.1";
    private static final String MAPSTRUCT_VERSION = "1.5.5.Final";
    /**
     * mapstruct-jdk8 follows its own, older version line, so it does not share MAPSTRUCT_VERSION.
     */
    private static final String MAPSTRUCT_JDK8_VERSION = "1.3.1.Final";

    private final ProjectMeta projectMeta;

    public ProjectRootPomGenerator(ProjectMeta projectMeta) {
        this.projectMeta = projectMeta;
    }

    @Override
    public List<GeneratedPomMeta> generate() {
        List<GeneratedPomMeta> generatedPomMetas = Lists.newArrayList();
        generatedPomMetas.add(generateRootPom());
        return generatedPomMetas;
    }

    private GeneratedPomMeta generateRootPom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");

        Parent parent = new Parent();
        parent.setGroupId("org.springframework.boot");
        parent.setArtifactId("spring-boot-starter-parent");
        parent.setVersion(SPRING_BOOT_VERSION);
        // An empty relativePath makes Maven skip looking for the parent at ../pom.xml and resolve
        // it from repositories instead.
        parent.setRelativePath("");
        model.setParent(parent);

        // Child poms name these coordinates in their parent element, so any change in how
        // ProjectMeta derives them reaches every module.
        model.setGroupId(projectMeta.getGroupId());
        model.setArtifactId(projectMeta.getArtifactId());
        model.setVersion(projectMeta.getVersion());
        // Pom packaging is required for a project that acts as a parent or lists modules.
        model.setPackaging("pom");
        model.setName(projectMeta.getProjectName());

        // The starter compiles for 1.8, so the whole project does.
        model.addProperty("java.version", "1.8");
        model.addProperty("project.build.sourceEncoding", "UTF-8");

        DependencyManagement dependencyManagement = new DependencyManagement();
        Dependency springCloud = dependency("org.springframework.cloud", "spring-cloud-dependencies", SPRING_CLOUD_VERSION);
        // The import scope only takes effect on a pom-type entry. Together they pull in the whole
        // Spring Cloud managed list instead of adding one dependency.
        springCloud.setType("pom");
        springCloud.setScope("import");
        dependencyManagement.addDependency(springCloud);
        // The entries below only fix versions; a module still declares each dependency, without a
        // version, in order to use it.
        dependencyManagement.addDependency(dependency("io.springfox", "springfox-boot-starter", SPRINGFOX_VERSION));
        dependencyManagement.addDependency(dependency("com.baomidou", "mybatis-plus-boot-starter", MYBATIS_PLUS_VERSION));
        dependencyManagement.addDependency(dependency("com.baomidou", "mybatis-plus-extension", MYBATIS_PLUS_VERSION));
        dependencyManagement.addDependency(dependency("org.mapstruct", "mapstruct", MAPSTRUCT_VERSION));
        // The mapper processor and its runtime API share one version, so generated mappers match
        // the library they call.
        dependencyManagement.addDependency(dependency("org.mapstruct", "mapstruct-processor", MAPSTRUCT_VERSION));
        dependencyManagement.addDependency(dependency("org.mapstruct", "mapstruct-jdk8", MAPSTRUCT_JDK8_VERSION));
        model.setDependencyManagement(dependencyManagement);

        return new GeneratedPomMeta(model, getOrCreatePathAndFile());
    }

    private static Dependency dependency(String groupId, String artifactId, String version) {
        Dependency dependency = new Dependency();
        dependency.setGroupId(groupId);
        dependency.setArtifactId(artifactId);
        dependency.setVersion(version);
        return dependency;
    }

    /**
     * This creates the root directory, not the file; for example, root /work/demo gives
     * /work/demo/pom.xml.
     */
    private String getOrCreatePathAndFile() {
        String path = projectMeta.getProjectRootPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + "/pom.xml";
    }
}
