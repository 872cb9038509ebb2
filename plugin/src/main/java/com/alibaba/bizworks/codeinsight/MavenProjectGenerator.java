/*
 * Creates a project skeleton on disk and generates its source from ADL JSON through
 * DefaultSourceGenerator. createMavenProject checks the paths and group and writes
 * component-descriptor.yaml, the adl and metadata directories, the build and run scripts,
 * .gitignore and an optional demo. generateProjectSourceByDSL merges the bounded contexts from
 * every JSON document into one model and saves each document under metadata/. It then reads the
 * group and name back from component-descriptor.yaml, so it needs a project whose descriptor
 * createMavenProject has already written.
 */
package com.alibaba.bizworks.codeinsight;

import com.alibaba.bizworks.codeinsight.adl.AdlBoundedContext;
import com.alibaba.bizworks.codeinsight.adl.AdlCodeGenModel;
import com.alibaba.bizworks.codeinsight.model.ComponentDescriptor;
import com.alibaba.bizworks.codeinsight.utils.DemoHelper;
import com.alibaba.bizworks.codeinsight.utils.JacksonUtils;
import com.alibaba.bizworks.codeinsight.utils.PackageNameValidator;
import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;
import com.alibaba.bizworks.codeinsight.utils.YamlUtils;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MavenProjectGenerator {

    /**
     * The class has no fields, so this single instance can serve every caller.
     */
    public static final MavenProjectGenerator INSTANCE = new MavenProjectGenerator();


    /**
     * Defaults to incremental generation, which reuses the existing root and starter poms.
     */
    public void generateProjectSourceByDSL(GenerateProjectSourceByDSLRequest request) {
        this.generateProjectSourceByDSL(request, false);
    }

    public void generateProjectSourceByDSL(GenerateProjectSourceByDSLRequest request, Boolean full) {

        Map<String, String> dslJsonsMap = request.getDslJsonsMap();
        List<String> dslJsons = request.getDslJsons();
        // Does nothing when neither the map nor the list has entries.
        if ((dslJsonsMap == null || dslJsonsMap.isEmpty()) && (dslJsons == null || dslJsons.isEmpty())) {
            return;
        }

        String projectPath = request.getProjectPath();

        File project = new File(projectPath);
        if (!project.exists()) {
            throw new RuntimeException("project path not exists: " + projectPath);
        }

        AdlCodeGenModel adlCodegenUnit = new AdlCodeGenModel();
        adlCodegenUnit.setBoundedContexts(new ArrayList<>());
        // The map takes precedence: when it has entries, the list is ignored entirely.
        if (dslJsonsMap != null && !dslJsonsMap.isEmpty()) {
            for (Map.Entry<String, String> entry : dslJsonsMap.entrySet()) {
                // Each document is parsed on its own and its contexts appended without
                // deduplication, so all documents feed one generation run.
                AdlCodeGenModel one = JacksonUtils.readValue(entry.getValue(), AdlCodeGenModel.class);
                List<AdlBoundedContext> boundedContexts = one.getBoundedContexts();
                adlCodegenUnit.getBoundedContexts().addAll(boundedContexts);
                // 保存到 projectPath/metadata/[demo.json]
                String metadataFileName = entry.getKey();
                try {
                    // The key names the file: key "demo" is written to metadata/demo.json,
                    // replacing any earlier content.
                    Files.write(entry.getValue().getBytes(), resolveMetadataFile(projectPath, metadataFileName));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (dslJsons != null && !dslJsons.isEmpty()) {
            // Without keys, the file name joins the document's context names with "-", so contexts
            // "order" and "user" give metadata/order-user.json.
            for (String dslJson : dslJsons) {
                AdlCodeGenModel one = JacksonUtils.readValue(dslJson, AdlCodeGenModel.class);
                List<AdlBoundedContext> boundedContexts = one.getBoundedContexts();
                adlCodegenUnit.getBoundedContexts().addAll(boundedContexts);
                // 保存到 projectPath/metadata/[demo.json]
                if (boundedContexts == null || boundedContexts.isEmpty()) {
                    continue;
                }
                StringBuffer metadataFileName = new StringBuffer();
                for (AdlBoundedContext boundedContext : boundedContexts) {
                    if (metadataFileName.length() > 0) {
                        metadataFileName.append("-");
                    }
                    metadataFileName.append(boundedContext.getName().getText());
                }
                try {
                    // The metadata directory is created if missing before the document is written.
                    File file = resolveMetadataFile(projectPath, metadataFileName.toString());
                    File parentDir = file.getParentFile();
                    if (parentDir != null && !parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    Files.write(dslJson.getBytes(), file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        // The group and name come from the descriptor; the name is used as both artifactId and
        // projectName.
        ComponentDescriptor componentDescriptor = YamlUtils.loadComponentDescriptorYaml(projectPath + "/component-descriptor.yaml");
        String groupId = componentDescriptor.getMetadata().getGroup();
        String artifactId = componentDescriptor.getMetadata().getName();
        // The parent root is the path up to its last "/", so "/work/shop" gives "/work".
        String parentRootPath = projectPath.substring(0, projectPath.lastIndexOf("/"));
        String projectName = componentDescriptor.getMetadata().getName();

        DefaultSourceGenerator defaultSourceGenerator = new DefaultSourceGenerator();
        defaultSourceGenerator.generate(
                adlCodegenUnit,
                ProjectMeta.builder()
                        .groupId(groupId)
                        .artifactId(artifactId)
                        .withLombok(true)
                        .parentRootPath(parentRootPath)
                        .projectName(projectName)
                        .build(), full
        );

    }


    /**
     * Throws a RuntimeException when the parent root is missing, the project directory cannot be
     * created or the group is not a valid package name; an existing project directory is reused.
     * The scripts, .gitignore and demo.json are written only when absent, so reruns keep edits to
     * them, while the descriptor and demo.adl are rewritten every time.
     */
    public void createMavenProject(CreateMavenProjectRequest request) {

        File parentRoot = new File(request.getParentRootPath());
        if (!parentRoot.exists()) {
            throw new RuntimeException("parent root path not exists: " + request.getParentRootPath());
        }
        File project = new File(parentRoot, request.getProjectName());
        if (!project.exists()) {
            boolean mkdirs = project.mkdirs();
            if (!mkdirs) {
                throw new RuntimeException("failed to create project directory: " + project.getAbsolutePath());
            }
        }

        String group = request.getGroup();
        if (!PackageNameValidator.isValidPackageName(group)) {
            throw new RuntimeException("invalid group name: " + group);
        }

        // generateProjectSourceByDSL later reads the group and project name back from this file.
        createComponentDescriptorYaml(request);

        // 创建 projectRoot/adl 目录
        File dsl = new File(project, "adl");
        if (!dsl.exists()) {
            boolean mkdirs = dsl.mkdirs();
            if (!mkdirs) {
                throw new RuntimeException("failed to create adl directory: " + dsl.getAbsolutePath());
            }
        }
        // 创建 projectRoot/metadata 目录
        File metadata = new File(project, "metadata");
        if (!metadata.exists()) {
            boolean mkdirs = metadata.mkdirs();
            if (!mkdirs) {
                throw new RuntimeException("failed to create metadata directory: " + metadata.getAbsolutePath());
            }
        }

        // 创建 build.sh
        File buildSh = new File(project, "build.sh");
        if (!buildSh.exists()) {
            try {
                // The build script holds a single mvn command.
                Files.write("mvn clean install".getBytes(), buildSh);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // 创建 run.sh
        File runSh = new File(project, "run.sh");
        if (!runSh.exists()) {
            try {
                // The script appends an optional first argument to JAVA_OPS and launches the
                // starter jar. Project "shop" with version "2.0" runs
                // shop-starter/target/shop-starter-2.0.jar, and the version falls back to "1.0.0"
                // when the request has none.
                String version = (request.getVersion() == null) ? "1.0.0" : request.getVersion();
                String content = "x=${1:-\"\"}\n" +
                        "if [ -n \"$x\" ]; then\n" +
                        "  JAVA_OPS=\"$JAVA_OPS $x\"\n" +
                        "  echo \"JAVA_OPS: $JAVA_OPS\"\n" +
                        "fi\n" +
                        "java $JAVA_OPS -jar " +
                        request.getProjectName() + "-starter/target/" + request.getProjectName() + "-starter-" + version + ".jar";
                Files.write(content.getBytes(), runSh);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // 创建 .gitignore
        File gitIgnore = new File(project, ".gitignore");
        if (!gitIgnore.exists()) {
            try {
                Files.write(DemoHelper.loadDemoContent("gitignore").getBytes(), gitIgnore);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // Runs after the adl and metadata directories exist. The demo source is generated in full
        // mode, which also writes settings, poms and config.
        if (request.getIsGenDemo()) {
            createDemoDSL(dsl);// dsl/demo.adl
            createDemoMetadata(metadata);// metadata/demo.json
            createDemoProjectSource(request);// 生成 demo 代码
        }

    }

    /**
     * Rejects names that resolve outside metadata/ by comparing canonical paths: "../pom" resolves
     * to the project's pom.json and raises an IOException. The trailing separator on basePath
     * keeps a sibling directory such as "metadata-old" from passing the prefix test.
     */
    private static File resolveMetadataFile(String projectPath, String metadataFileName) throws IOException {
        File metadataDir = new File(projectPath, "metadata");
        File file = new File(metadataDir, metadataFileName + ".json");
        String basePath = metadataDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("invalid metadata file name: " + metadataFileName);
        }
        return file;
    }

    /**
     * Unlike the demo ADL, an existing demo.json is kept.
     */
    private void createDemoMetadata(File metadata) {
        String json = DemoHelper.loadDemoContent("demo.json");
        File demo = new File(metadata, "demo.json");
        if (!demo.exists()) {
            try {
                Files.write(json.getBytes(), demo);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Generates from the bundled demo.json with the request's group and project name. Unlike
     * generateProjectSourceByDSL, it does not read component-descriptor.yaml.
     */
    private void createDemoProjectSource(CreateMavenProjectRequest request) {
        String json = DemoHelper.loadDemoContent("demo.json");
        AdlCodeGenModel adlCodegenUnit = JacksonUtils.readValue(json, AdlCodeGenModel.class);
        DefaultSourceGenerator defaultSourceGenerator = new DefaultSourceGenerator();
        defaultSourceGenerator.generate(
                adlCodegenUnit,
                ProjectMeta.builder()
                        .groupId(request.getGroup())
                        .artifactId(request.getProjectName())
                        .withLombok(true)
                        .parentRootPath(request.getParentRootPath())
                        .projectName(request.getProjectName())
                        .build()
        );
    }

    /**
     * Always overwrites adl/demo.adl with the bundled content.
     */
    private static void createDemoDSL(File dsl) {
        String adlContent = DemoHelper.loadDemoContent("demo.adl");
        File adl = new File(dsl, "demo.adl");
        try {
            Files.write(adlContent.getBytes(), adl);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the descriptor from a fixed apiVersion and kind, the request's group, name and
     * description, three labels from the request, and empty spec and lifecycle sections. It is
     * written to "<parentRoot>/<projectName>/component-descriptor.yaml", replacing any existing
     * file.
     */
    private void createComponentDescriptorYaml(CreateMavenProjectRequest request) {
        ComponentDescriptor componentDescriptor = new ComponentDescriptor();
        componentDescriptor.setApiVersion("pbc.bizworks.com/v1alpha");
        componentDescriptor.setKind("SVC");
        ComponentDescriptor.Metadata metadata = new ComponentDescriptor.Metadata();
        metadata.setGroup(request.getGroup());
        metadata.setName(request.getProjectName());
        metadata.setDescription(request.getDescription());
        Map<String, String> labels = new HashMap<>();
        labels.put("language", request.getLanguage());
        labels.put("framework", request.getFramework());
        labels.put("scaffoldStyle", request.getArchitectureTemplate());
        metadata.setLabels(labels);
        componentDescriptor.setMetadata(metadata);
        ComponentDescriptor.Spec spec = new ComponentDescriptor.Spec();
        componentDescriptor.setSpec(spec);
        ComponentDescriptor.Lifecycle lifecycle = new ComponentDescriptor.Lifecycle();
        componentDescriptor.setLifecycle(lifecycle);
        YamlUtils.saveYaml(componentDescriptor, request.getParentRootPath() + "/" + request.getProjectName() + "/component-descriptor.yaml");
    }

}
