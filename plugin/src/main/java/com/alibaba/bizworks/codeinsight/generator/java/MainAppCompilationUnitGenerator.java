/*
 * Produces the Spring Boot entry class Application, whose main method starts SpringApplication.
 * The class is placed in the main app package under the starter module's source root. generate
 * returns it as a one-element list.
 */
package com.alibaba.bizworks.codeinsight.generator.java;

import com.alibaba.bizworks.codeinsight.utils.AnnotationMeta;
import com.alibaba.bizworks.codeinsight.utils.JavaParserHelper;
import com.alibaba.bizworks.codeinsight.utils.PackageHelper;
import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.stmt.BlockStmt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainAppCompilationUnitGenerator implements CompilationUnitGenerator {

  private final ProjectMeta projectMeta;

  MainAppCompilationUnitGenerator(ProjectMeta projectMeta) {
    this.projectMeta = projectMeta;
  }

  private GeneratedCodeMeta generateEntity() {
    String cuName = "Application";
    CompilationUnit cu = new CompilationUnit();

    cu.setPackageDeclaration(
        PackageHelper.getMainAppPackage(projectMeta.getGroupId(),
            projectMeta.getArtifactIdForPackage()));

    ClassOrInterfaceDeclaration cid = cu.addClass(cuName);
    cid.setModifiers(Modifier.Keyword.PUBLIC);

    AnnotationMeta springBootApplicationAnno =
        AnnotationMeta.create("org.springframework.boot.autoconfigure.SpringBootApplication");
    JavaParserHelper.addAnnotation(cid, springBootApplicationAnno);

    // Imported explicitly because main's body mentions SpringApplication only inside statement
    // text.
    cu.addImport("org.springframework.boot.SpringApplication");

    MethodDeclaration methodDeclaration = cid.addMethod("main");
    methodDeclaration.setModifiers(Modifier.Keyword.PUBLIC, Modifier.Keyword.STATIC);
    methodDeclaration.addParameter("String[]", "args");
    methodDeclaration.setType("void");
    BlockStmt body = new BlockStmt();
    methodDeclaration.setBody(body);
    // The statement names Application.class literally, so it has to stay in step with cuName
    // above.
    body.addStatement("SpringApplication.run(Application.class, args);");

    JavaParserHelper.sortImports(cu);

    // get() cannot be empty here because the package was set at the start of the method.
    return new GeneratedCodeMeta(cu, getOrCreatePath(),
        cu.getPackageDeclaration().get().getNameAsString(),
        cuName);
  }

  @Override
  public List<GeneratedCodeMeta> generate() {
    List<GeneratedCodeMeta> generatedCodeMetas = new ArrayList<>();
    generatedCodeMetas.add(generateEntity());
    return generatedCodeMetas;
  }

  /**
   * Returns <root>/<appName>-starter/src/main/java and creates the directories when they do not
   * exist yet. For example, app shop gives <root>/shop-starter/src/main/java.
   */
  private String getOrCreatePath() {
    String appName = projectMeta.getAppName();
    String path = projectMeta.getProjectRootPath()
        + "/" + appName + "-starter"
        + "/src/main/java";
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }

    return path;
  }
}
