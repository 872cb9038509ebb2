/*
 * Builds an in-memory Maven model for the application's starter module and pairs it with the
 * pom.xml path where it should be written. generate wraps the single result of generateStarterPom
 * in a list. generateStarterPom fills the model from the shared ProjectMeta: parent coordinates, a
 * fixed dependency set, compiler and Spring Boot plugins, and resource folders. Building the path
 * also creates the starter directory on disk, so calling generate changes the file system even
 * though no XML is written here.
 */
package com.alibaba.bizworks.codeinsight.generator.maven;

import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.apache.maven.model.Build;
import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.apache.maven.model.Parent;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.model.Resource;
import org.codehaus.plexus.util.xml.Xpp3Dom;

public class StarterPomGenerator implements PomGenerator {

    private final ProjectMeta projectMeta;

    public StarterPomGenerator(ProjectMeta projectMeta) {
        this.projectMeta = projectMeta;
    }

    @Override
    public List<GeneratedPomMeta> generate() {
        List<GeneratedPomMeta> generatedPomMetas = Lists.newArrayList();
        generatedPomMetas.add(generateStarterPom());
        return generatedPomMetas;
    }

    private GeneratedPomMeta generateStarterPom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");

        // The parent takes the root project's coordinates; the model sets no groupId of its own,
        // so Maven inherits it from this parent.
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        parent.setArtifactId(projectMeta.getArtifactId());
        parent.setVersion(projectMeta.getVersion());

        // Example: appName "order" gives artifactId "order-starter", the same name
        // getOrCreatePathAndFile uses for the module directory.
        model.setArtifactId(projectMeta.getAppName() + "-starter");
        model.setVersion(projectMeta.getVersion());
        model.setPackaging("jar");

        // None of these dependencies gets a version; Maven accepts that only when dependency
        // management reachable through the parent supplies one, otherwise the generated POM fails
        // to build.
        List<Dependency> dependencies = Lists.newArrayList();
        Dependency bwafCoreTrafficLogging = new Dependency();
        bwafCoreTrafficLogging.setGroupId("com.alibaba.bizworks");
        bwafCoreTrafficLogging.setArtifactId("bwaf-core-traffic-logging");
        dependencies.add(bwafCoreTrafficLogging);

        Dependency mybatisPlusBootStarter = new Dependency();
        mybatisPlusBootStarter.setGroupId("com.baomidou");
        mybatisPlusBootStarter.setArtifactId("mybatis-plus-boot-starter");
        dependencies.add(mybatisPlusBootStarter);

        Dependency h2 = new Dependency();
        h2.setGroupId("com.h2database");
        h2.setArtifactId("h2");
        dependencies.add(h2);

        Dependency springBootDevtools = new Dependency();
        springBootDevtools.setGroupId("org.springframework.boot");
        springBootDevtools.setArtifactId("spring-boot-devtools");
        dependencies.add(springBootDevtools);

        Dependency springCloudStarterOpenfeign = new Dependency();
        springCloudStarterOpenfeign.setGroupId("org.springframework.cloud");
        springCloudStarterOpenfeign.setArtifactId("spring-cloud-starter-openfeign");
        dependencies.add(springCloudStarterOpenfeign);

        Dependency springBootStarterWeb = new Dependency();
        springBootStarterWeb.setGroupId("org.springframework.boot");
        springBootStarterWeb.setArtifactId("spring-boot-starter-web");
        dependencies.add(springBootStarterWeb);

        Dependency springBootStarterValidation = new Dependency();
        springBootStarterValidation.setGroupId("org.springframework.boot");
        springBootStarterValidation.setArtifactId("spring-boot-starter-validation");
        dependencies.add(springBootStarterValidation);

        model.setDependencies(dependencies);

        Build build = new Build();
        model.setBuild(build);

        List<Plugin> plugins = Lists.newArrayList();

        Plugin mavenCompilerPlugin = new Plugin();
        mavenCompilerPlugin.setGroupId("org.apache.maven.plugins");
        mavenCompilerPlugin.setArtifactId("maven-compiler-plugin");
        mavenCompilerPlugin.setVersion("3.5.1");
        // Source and target 1.8 make the starter compile for Java 8 whatever JDK runs the build.
        Xpp3Dom configuration = new Xpp3Dom("configuration");
        Xpp3Dom source = new Xpp3Dom("source");
        source.setValue("1.8");
        configuration.addChild(source);
        Xpp3Dom target = new Xpp3Dom("target");
        target.setValue("1.8");
        configuration.addChild(target);
        mavenCompilerPlugin.setConfiguration(configuration);
        plugins.add(mavenCompilerPlugin);

        Plugin springBootMavenPlugin = new Plugin();
        springBootMavenPlugin.setGroupId("org.springframework.boot");
        springBootMavenPlugin.setArtifactId("spring-boot-maven-plugin");
        List<PluginExecution> executions = Lists.newArrayList();
        // Binding the repackage goal makes the packaged jar an executable Spring Boot archive.
        PluginExecution execution = new PluginExecution();
        Xpp3Dom goals = new Xpp3Dom("goals");
        Xpp3Dom goal = new Xpp3Dom("goal");
        goal.setValue("repackage");
        goals.addChild(goal);
        execution.addGoal("repackage");
        executions.add(execution);
        springBootMavenPlugin.setExecutions(executions);
        plugins.add(springBootMavenPlugin);

        build.setPlugins(plugins);

        // Declaring resources replaces Maven's default resource folder, which is why
        // src/main/resources is added back explicitly below.
        List<Resource> resources = Lists.newArrayList();

        build.setResources(resources);

        // The directory is resolved from the starter module, so "../.bizworks" is the dot-folder
        // at the project root; its files are copied under .bizworks in the output classpath.
        Resource bizworksResource = new Resource();
        bizworksResource.setDirectory("../.bizworks");
        bizworksResource.setTargetPath(".bizworks");
        resources.add(bizworksResource);

        Resource mainResource = new Resource();
        mainResource.setDirectory("src/main/resources");
        resources.add(mainResource);

        return new GeneratedPomMeta(model, getOrCreatePathAndFile());
    }

    /**
     * Example: root "/work/shop" and appName "order" create /work/shop/order-starter if absent and
     * return /work/shop/order-starter/pom.xml; only the directory is created, the POM file is left
     * to the caller.
     */
    private String getOrCreatePathAndFile() {
        String path = projectMeta.getProjectRootPath() + "/" + projectMeta.getAppName() + "-starter";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + "/pom.xml";
    }
}
