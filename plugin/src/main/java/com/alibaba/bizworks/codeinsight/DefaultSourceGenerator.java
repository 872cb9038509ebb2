/*
 * Builds the settings file, pom models, application config and Java compilation units for a
 * project in memory, then writes them all to disk in one final pass. generate first assembles the
 * top-level pieces. In incremental mode it reloads the root and starter poms from disk instead of
 * generating them. It then walks the bounded contexts twice: once to produce each context's poms
 * and per-declaration code, and once to register each context as a root module and add its
 * artifacts to the starter pom. The save helpers run last, so they write the pom models as edited
 * by the second pass.
 */
package com.alibaba.bizworks.codeinsight;

import com.alibaba.bizworks.codeinsight.adl.AdlBoundedContext;
import com.alibaba.bizworks.codeinsight.adl.AdlCodeGenModel;
import com.alibaba.bizworks.codeinsight.adl.AdlDeclaration;
import com.alibaba.bizworks.codeinsight.adl.AdlID;
import com.alibaba.bizworks.codeinsight.generator.java.CompilationUnitGenerator;
import com.alibaba.bizworks.codeinsight.generator.java.CompilationUnitGeneratorFactory;
import com.alibaba.bizworks.codeinsight.generator.java.GeneratedCodeMeta;
import com.alibaba.bizworks.codeinsight.generator.maven.GeneratedPomMeta;
import com.alibaba.bizworks.codeinsight.generator.maven.GeneratedSettingsMeta;
import com.alibaba.bizworks.codeinsight.generator.maven.MavenGeneratorFactory;
import com.alibaba.bizworks.codeinsight.generator.maven.PomGenerator;
import com.alibaba.bizworks.codeinsight.generator.maven.SettingsGenerator;
import com.alibaba.bizworks.codeinsight.generator.springboot.ApplicationConfigGenerator;
import com.alibaba.bizworks.codeinsight.generator.springboot.GeneratedApplicationConfigMeta;
import com.alibaba.bizworks.codeinsight.generator.springboot.SpringBootGeneratorFactory;
import com.alibaba.bizworks.codeinsight.model.ApplicationConfig;
import com.alibaba.bizworks.codeinsight.utils.MavenUtils;
import com.alibaba.bizworks.codeinsight.utils.ModuleMeta;
import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;
import com.alibaba.bizworks.codeinsight.utils.YamlUtils;
import com.github.javaparser.utils.SourceRoot;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Writer;

public class DefaultSourceGenerator {

    /**
     * This form always runs a full generation, rebuilding settings.xml, both top-level poms, the
     * application config and the main class.
     */
    public void generate(AdlCodeGenModel adlCodeGenModel, ProjectMeta projectMeta) {
        generate(adlCodeGenModel, projectMeta, true);
    }

    /**
     * 生成代码
     *
     * @param adlCodeGenModel adl
     * @param projectMeta     项目元信息
     * @param full            true:重新生成整个项目,包括项目结构、项目基本文件; false:增量生成代码,沿用已存在的 root pom 与 starter pom
     */
    public void generate(AdlCodeGenModel adlCodeGenModel, ProjectMeta projectMeta, boolean full) {
        // Every output is gathered into these lists and saved only at the end, so later steps can
        // still change the pom models they hold.
        List<GeneratedPomMeta> generatedPomMetas = new ArrayList<>();
        List<GeneratedCodeMeta> generatedCodeMetas = new ArrayList<>();
        // Stays null in incremental mode, and saveGeneratedSettings then skips writing it.
        GeneratedSettingsMeta generatedSettingsMeta = null;
        if (full) {
            // 生成 maven settings.xml
            SettingsGenerator settingsGenerator = MavenGeneratorFactory.createSettingsGenerator(projectMeta);
            generatedSettingsMeta = settingsGenerator.generate();
        }
        // 生成 project root pom
        GeneratedPomMeta rootPomMeta = null;
        if (full) {
            PomGenerator projectRootPomGenerator = MavenGeneratorFactory.createProjectRootPomGenerator(projectMeta);
            // Only the first pom the generator returns is kept; get(0) throws if it returns none.
            rootPomMeta = projectRootPomGenerator.generate().get(0);
        } else {
            // In incremental mode the existing root pom is parsed so that the module entries added
            // below are merged into it. For example, parent "/work" and project "shop" read
            // "/work/shop/pom.xml".
            String rootPomPath = projectMeta.getParentRootPath() + "/" + projectMeta.getProjectName() + "/pom.xml";
            Model rootPomModel = MavenUtils.load(rootPomPath);
            rootPomMeta = new GeneratedPomMeta(rootPomModel, rootPomPath);
        }
        generatedPomMetas.add(rootPomMeta);
        // 生成 starter pom
        GeneratedPomMeta starterPomMeta = null;
        if (full) {
            PomGenerator starterPomGenerator = MavenGeneratorFactory.createStarterPomGenerator(projectMeta);
            starterPomMeta = starterPomGenerator.generate().get(0);
        } else {
            // Reads the existing starter pom at "<project root>/<projectName>-starter/pom.xml";
            // its dependency list is extended below and written back.
            String starterPomPath = projectMeta.getProjectRootPath() + "/" + projectMeta.getProjectName() + "-starter/pom.xml";
            Model starterPomModel = MavenUtils.load(starterPomPath);
            starterPomMeta = new GeneratedPomMeta(starterPomModel, starterPomPath);
        }
        generatedPomMetas.add(starterPomMeta);
        // 生成 application 配置
        List<GeneratedApplicationConfigMeta> generatedApplicationConfigMetas = new ArrayList<>();
        if (full) {
            ApplicationConfigGenerator applicationConfigGenerator = SpringBootGeneratorFactory.createProjectRootPomGenerator(projectMeta);
            generatedApplicationConfigMetas = applicationConfigGenerator.generate();
        }
        // 生成 项目启动入口类
        if (full) {
            CompilationUnitGenerator mainAppGenerator = CompilationUnitGeneratorFactory.createMainApp(projectMeta);
            generatedCodeMetas.addAll(mainAppGenerator.generate());
        }
        // 生成 swagger配置类
        CompilationUnitGenerator swaggerConfigGenerator = CompilationUnitGeneratorFactory.createSwaggerConfig(projectMeta);
        generatedCodeMetas.addAll(swaggerConfigGenerator.generate());
        // 解析ADL并生成代码
        List<AdlBoundedContext> boundedContexts = adlCodeGenModel.getBoundedContexts();
        // With no bounded contexts the loops below are skipped, and everything built above is
        // still written.
        if (boundedContexts == null) {
            boundedContexts = new ArrayList<>();
        }
        // First pass: each context's name text builds a module meta, which is shared by its pom
        // generator and every declaration generator of that context.
        for (AdlBoundedContext boundedContext : boundedContexts) {
            AdlID boundedContextName = boundedContext.getName();
            String boundedContextNameText = boundedContextName.getText();
            ModuleMeta moduleMeta = ModuleMeta.Builder.create()
                    .boundContextName(boundedContextNameText)
                    .build();
            // 生成bdctx pom
            PomGenerator boundedContextPomGenerator = MavenGeneratorFactory.createBoundedContextPomGenerator(projectMeta, moduleMeta);
            generatedPomMetas.addAll(boundedContextPomGenerator.generate());
            // 生成bdctx代码
            List<AdlDeclaration> adlDeclarations = boundedContext.getDecls();
            // A context without declarations still gets its poms; only code generation is skipped.
            if (adlDeclarations == null || adlDeclarations.isEmpty()) {
                continue;
            }
            for (AdlDeclaration adlDeclaration : adlDeclarations) {
                // The factory picks a generator for each declaration, and its units are appended
                // in declaration order.
                CompilationUnitGenerator generator = CompilationUnitGeneratorFactory.create(adlDeclaration, projectMeta, moduleMeta);
                generatedCodeMetas.addAll(generator.generate());
            }
        }
        // Second pass: rebuilds the same module meta per context and edits the root and starter
        // pom models in place. The contains checks keep repeated runs from duplicating modules or
        // dependencies.
        for (AdlBoundedContext boundedContext : boundedContexts) {
            AdlID boundedContextName = boundedContext.getName();
            String boundedContextNameText = boundedContextName.getText();
            ModuleMeta moduleMeta = ModuleMeta.Builder.create()
                    .boundContextName(boundedContextNameText)
                    .build();
            // update pom module
            if (!rootPomMeta.getModel().getModules().contains(moduleMeta.getBoundContextNameAsCode())) {
                rootPomMeta.getModel().addModule(moduleMeta.getBoundContextNameAsCode());
            }
            // add entry dependency
            String bdctxEntryModuleName = moduleMeta.getBoundContextNameAsCode() + "-entry";
            Dependency entryDependency = new Dependency();
            entryDependency.setGroupId(projectMeta.getGroupId());
            entryDependency.setArtifactId(bdctxEntryModuleName);
            entryDependency.setVersion(projectMeta.getVersion());
            // A dependency already listed with the same group and artifact is left unchanged, even
            // when its version differs.
            if (!containsDependency(starterPomMeta.getModel().getDependencies(), entryDependency)) {
                starterPomMeta.getModel().addDependency(entryDependency);
            }
            // add impl dependency
            String bdctxServiceImplModuleName = moduleMeta.getBoundContextNameAsCode() + "-service-impl";
            Dependency serviceImplDependency = new Dependency();
            serviceImplDependency.setGroupId(projectMeta.getGroupId());
            serviceImplDependency.setArtifactId(bdctxServiceImplModuleName);
            serviceImplDependency.setVersion(projectMeta.getVersion());
            if (!containsDependency(starterPomMeta.getModel().getDependencies(), serviceImplDependency)) {
                starterPomMeta.getModel().addDependency(serviceImplDependency);
            }
        }
        // The starter module always ends up last in the root module list. It is appended if
        // absent, otherwise removed and re-appended, so [shop-starter, order] becomes [order,
        // shop-starter].
        String starterModuleName = projectMeta.getAppName() + "-starter";
        if (!rootPomMeta.getModel().getModules().contains(starterModuleName)) {
            // add starter module
            rootPomMeta.getModel().addModule(starterModuleName);
        } else {
            // 移动starter module到最后
            rootPomMeta.getModel().getModules().remove(starterModuleName);
            rootPomMeta.getModel().addModule(starterModuleName);
        }
        // 保存文件
        saveGeneratedSettings(generatedSettingsMeta);
        saveGeneratedPoms(generatedPomMetas);
        saveGeneratedApplicationConfigIntoYaml(generatedApplicationConfigMetas);
        saveGeneratedCodes(generatedCodeMetas);
    }

    /**
     * Matches on group id and artifact id only and ignores the version; a null or empty list never
     * contains anything.
     */
    private boolean containsDependency(List<Dependency> dependencies, Dependency dependency) {
        if (dependencies == null || dependencies.isEmpty()) {
            return false;
        }
        for (Dependency dep : dependencies) {
            if (dep.getGroupId().equals(dependency.getGroupId())
                    && dep.getArtifactId().equals(dependency.getArtifactId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each config is written as YAML to its own path; null entries are skipped.
     */
    private void saveGeneratedApplicationConfigIntoYaml(List<GeneratedApplicationConfigMeta> generatedApplicationConfigMetas) {
        if (generatedApplicationConfigMetas == null || generatedApplicationConfigMetas.isEmpty()) {
            return;
        }
        for (GeneratedApplicationConfigMeta meta : generatedApplicationConfigMetas) {
            if (meta == null) {
                continue;
            }
            ApplicationConfig config = meta.getApplicationConfig();
            String path = meta.getPath();
            YamlUtils.saveYaml(config, path);
        }
    }


    /**
     * Overwrites the file at the meta's path with its text. An IOException is only printed, so
     * generate carries on and returns normally.
     */
    private static void saveGeneratedSettings(GeneratedSettingsMeta generatedSettingsMeta) {
        if (generatedSettingsMeta == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(generatedSettingsMeta.getPath())) {
            writer.write(generatedSettingsMeta.getContent());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes each pom model with MavenXpp3Writer, replacing the file at its path. A failed
     * write is printed and the loop moves on to the next pom.
     */
    private void saveGeneratedPoms(List<GeneratedPomMeta> generatedPomMetas) {
        for (GeneratedPomMeta generatedPomMeta : generatedPomMetas) {
            if (generatedPomMeta == null) {
                continue;
            }
            try (FileWriter writer = new FileWriter(generatedPomMeta.getPath())) {
                new MavenXpp3Writer().write(writer, generatedPomMeta.getModel());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each unit gets its own SourceRoot at the meta's path. add places the unit under its package
     * directory, so package "com.x.order" and class "Order" become
     * "<path>/com/x/order/Order.java", and saveAll writes it.
     */
    private void saveGeneratedCodes(List<GeneratedCodeMeta> generatedCodeMetas) {
        for (GeneratedCodeMeta generatedCodeMeta : generatedCodeMetas) {
            if (generatedCodeMeta == null) {
                continue;
            }
            SourceRoot sr = new SourceRoot(Paths.get(generatedCodeMeta.getPath()));
            sr.add(generatedCodeMeta.getPackageName(), generatedCodeMeta.getClassName() + ".java", generatedCodeMeta.getCompilationUnit());
            sr.saveAll();
        }
    }

}
