/*
 * Generates the Swagger setup for the starter module as two classes in the starter config package.
 * SwaggerProperties is bound to the spring.swagger configuration prefix. SwaggerConfig enables
 * OpenAPI, registers those properties and exposes a Docket bean built from them. SwaggerConfig
 * refers to SwaggerProperties by simple name only, which works because both share one package.
 * generate returns the properties first and the config second, both rooted at the starter module's
 * source directory.
 */
package com.alibaba.bizworks.codeinsight.generator.java;

import com.alibaba.bizworks.codeinsight.utils.AnnotationMeta;
import com.alibaba.bizworks.codeinsight.utils.JavaParserHelper;
import com.alibaba.bizworks.codeinsight.utils.PackageHelper;
import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.ClassExpr;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SwaggerConfigCompilationUnitGenerator implements CompilationUnitGenerator {

  private final ProjectMeta projectMeta;

  public SwaggerConfigCompilationUnitGenerator(ProjectMeta projectMeta) {
    this.projectMeta = projectMeta;
  }

  @Override
  public List<GeneratedCodeMeta> generate() {
    List<GeneratedCodeMeta> generatedCodeMetas = new ArrayList<>();
    generatedCodeMetas.add(generateProperties());
    generatedCodeMetas.add(generateConfig());
    return generatedCodeMetas;
  }

  private GeneratedCodeMeta generateConfig() {
    String cuName = "SwaggerConfig";
    CompilationUnit cu = new CompilationUnit();

    cu.setPackageDeclaration(
        PackageHelper.getStarterConfigPackage(projectMeta.getGroupId(),
            projectMeta.getArtifactIdForPackage()));

    ClassOrInterfaceDeclaration cid = cu.addClass(cuName);
    cid.setModifiers(Modifier.Keyword.PUBLIC);

    AnnotationMeta configAnno = AnnotationMeta.create("org.springframework.context.annotation.Configuration");
    JavaParserHelper.addAnnotation(cid, configAnno);

    AnnotationMeta openApiAnno = AnnotationMeta.create("springfox.documentation.oas.annotations.EnableOpenApi");
    JavaParserHelper.addAnnotation(cid, openApiAnno);

    // Built by hand as a normal annotation so its value can be an array of class expressions,
    // rendering as EnableConfigurationProperties(value = {SwaggerProperties.class}). Its import is
    // therefore added separately on the next line.
    NormalAnnotationExpr annotation = new NormalAnnotationExpr();
    annotation.setName("EnableConfigurationProperties");
    ArrayInitializerExpr value = new ArrayInitializerExpr();
    value.getValues().add(new ClassExpr().setType("SwaggerProperties"));
    annotation.addPair("value", value);
    cid.addAnnotation(annotation);
    cu.addImport("org.springframework.boot.context.properties.EnableConfigurationProperties");

    // This field is autowired and read by the docket body, so its name must match the
    // swaggerProperties references in that text.
    FieldDeclaration fieldDeclaration = cid.addField("SwaggerProperties", "swaggerProperties");
    JavaParserHelper.addAnnotation(fieldDeclaration, AnnotationMeta.create("org.springframework.beans.factory.annotation.Autowired"));

    // The body is parsed from text, so each type it names (Docket, DocumentationType,
    // ApiInfoBuilder, RequestHandlerSelectors, PathSelectors) needs the explicit imports below. It
    // calls getEnable, getTitle, getDescription, getVersion and getBasePackage, which must line up
    // with the fields declared in generateProperties.
    MethodDeclaration methodDeclaration =
        cid.addMethod("docket")
            .setModifiers(Modifier.Keyword.PUBLIC).
            setType("Docket").setBody(JavaParserHelper.parseBlock(
        "{\n"
            + "        return new Docket(DocumentationType.SWAGGER_2)\n"
            + "            .enable(swaggerProperties.getEnable())\n"
            + "            .apiInfo(new ApiInfoBuilder()\n"
            + "                .title(swaggerProperties.getTitle())\n"
            + "                .description(swaggerProperties.getDescription())\n"
            + "                .version(swaggerProperties.getVersion())\n"
            + "                .build())\n"
            + "            .select()\n"
            + "            .apis(RequestHandlerSelectors.basePackage(swaggerProperties.getBasePackage()))\n"
            + "            .paths(PathSelectors.any())\n"
            + "            .build();\n"
            + "    }"));
    AnnotationMeta beanAnno = AnnotationMeta.create("org.springframework.context.annotation.Bean");
    JavaParserHelper.addAnnotation(methodDeclaration, beanAnno);

    cu.addImport("springfox.documentation.spring.web.plugins.Docket");
    cu.addImport("springfox.documentation.builders.RequestHandlerSelectors");
    cu.addImport("springfox.documentation.spi.DocumentationType");
    cu.addImport("springfox.documentation.builders.PathSelectors");
    cu.addImport("springfox.documentation.builders.ApiInfoBuilder");
    cu.addImport("org.springframework.context.annotation.Bean");

    // Imports are sorted after the manual ones are added, so their insertion order above does not
    // matter.
    JavaParserHelper.sortImports(cu);

    return new GeneratedCodeMeta(cu, getOrCreatePath(),
        cu.getPackageDeclaration().get().getNameAsString(),
        cuName);
  }

  private GeneratedCodeMeta generateProperties() {
    String cuName = "SwaggerProperties";
    CompilationUnit cu = new CompilationUnit();

    cu.setPackageDeclaration(
        PackageHelper.getStarterConfigPackage(projectMeta.getGroupId(),
            projectMeta.getArtifactIdForPackage()));

    ClassOrInterfaceDeclaration cid = cu.addClass(cuName);
    cid.setModifiers(Modifier.Keyword.PUBLIC);

    // With Lombok the accessors come from the annotations; without it, getters and setters are
    // generated below. The two conditions are opposite, so exactly one of these routes supplies
    // them.
    if (projectMeta.isWithLombok()) {
      JavaParserHelper.addBeanLombokAnnotations(cid);
    }

    // Binds keys such as spring.swagger.title and spring.swagger.enable to the fields declared
    // below.
    AnnotationMeta anno = AnnotationMeta.create("org.springframework.boot.context.properties.ConfigurationProperties")
        .addString("prefix", "spring.swagger");
    JavaParserHelper.addAnnotation(cid, anno);

    // Types are written as plain text; String and Boolean live in java.lang and need no import.
    cid.addPrivateField("String", "title");
    cid.addPrivateField("String", "description");
    cid.addPrivateField("String", "version");
    cid.addPrivateField("String", "basePackage");
    cid.addPrivateField("Boolean", "enable");

    if (!projectMeta.isWithLombok()) {
      // Loops over all five fields added above; for example, basePackage gets getBasePackage and
      // setBasePackage, which the docket body relies on.
      for (FieldDeclaration field : cid.getFields()) {
        field.createGetter();
        field.createSetter();
      }
    }

    JavaParserHelper.sortImports(cu);

    return new GeneratedCodeMeta(cu, getOrCreatePath(),
        cu.getPackageDeclaration().get().getNameAsString(),
        cuName);
  }

  /**
   * Uses the same starter source root as the main application, e.g.
   * <root>/shop-starter/src/main/java for app shop. Directories are created when absent.
   */
  private String getOrCreatePath() {
    String appName = projectMeta.getAppName();
    String path = projectMeta.getProjectRootPath() + "/" + appName + "-starter" + "/src/main/java";
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }

    return path;
  }
}
