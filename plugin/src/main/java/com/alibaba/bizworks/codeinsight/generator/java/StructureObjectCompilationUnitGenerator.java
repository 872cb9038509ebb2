/*
 * Generates one plain structure-object class from an ADL declaration. The class is public, named
 * after the declaration and annotated StructureObject with that name, optionally carries Lombok
 * bean annotations, and holds one field per member variable. Field types come from
 * AdlTypeConvertor, whose ClassMeta also decides which imports are added. The result goes in the
 * structure-object package under the bounded context's contract module, and generate returns it as
 * a single-element list.
 */
package com.alibaba.bizworks.codeinsight.generator.java;

import com.alibaba.bizworks.codeinsight.adl.AdlDeclaration;
import com.alibaba.bizworks.codeinsight.utils.AdlTypeConvertor;
import com.alibaba.bizworks.codeinsight.utils.AnnotationMeta;
import com.alibaba.bizworks.codeinsight.utils.ClassMeta;
import com.alibaba.bizworks.codeinsight.utils.JavaParserHelper;
import com.alibaba.bizworks.codeinsight.utils.ModuleMeta;
import com.alibaba.bizworks.codeinsight.utils.PackageHelper;
import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StructureObjectCompilationUnitGenerator implements
    CompilationUnitGenerator {

  private final AdlDeclaration adlDeclaration;

  private final ProjectMeta projectMeta;

  private final ModuleMeta moduleMeta;

  StructureObjectCompilationUnitGenerator(AdlDeclaration adlDeclaration,
      ProjectMeta projectMeta, ModuleMeta moduleMeta) {
    this.adlDeclaration = adlDeclaration;
    this.projectMeta = projectMeta;
    this.moduleMeta = moduleMeta;
  }

  private GeneratedCodeMeta generateEntity() {
    String cuName = adlDeclaration.getName().getText();
    CompilationUnit cu = new CompilationUnit();

    cu.setPackageDeclaration(
        PackageHelper.getStructureObjectPackage(projectMeta.getGroupId(),
            projectMeta.getArtifactIdForPackage(),
            moduleMeta.getBoundContextName()));

    ClassOrInterfaceDeclaration cid = cu.addClass(cuName);
    cid.setModifiers(Modifier.Keyword.PUBLIC);

    // Lombok annotations are added only when the project enables Lombok; this method generates no
    // accessors otherwise.
    if (projectMeta.isWithLombok()) {
      JavaParserHelper.addBeanLombokAnnotations(cid, adlDeclaration);
    }

    AnnotationMeta domainObjectAnnotationMeta
        = AnnotationMeta.create("com.alibaba.bizworks.core.specification.StructureObject")
        .addString("name", cuName);
    JavaParserHelper.addAnnotation(cid, domainObjectAnnotationMeta);

    // One converter serves every member. It is built from the same project and module metadata
    // that choose the package.
    AdlTypeConvertor adlTypeConvertor = new AdlTypeConvertor(projectMeta, moduleMeta);

    List<AdlDeclaration> memberVarList = adlDeclaration.getMemberVarList();
    // A null or empty member list yields a class with no fields that still carries its
    // annotations.
    if (memberVarList != null && !memberVarList.isEmpty()) {
      for (AdlDeclaration memberVar : memberVarList) {
        ClassMeta classMeta = adlTypeConvertor.to(memberVar.getType());
        JavaParserHelper.addField(cid, classMeta, memberVar.getName().getText());
        JavaParserHelper.addImportIfNecessary(cu, classMeta);
      }
    }

    // Sorting runs once, after all field imports are in place.
    JavaParserHelper.sortImports(cu);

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
   * Uses the same layout as the DTO path: bounded context order gives
   * <root>/order/order-application/order-contract/src/main/java. Missing directories are created
   * on each call.
   */
  private String getOrCreatePath() {
    String bdctx = moduleMeta.getBoundContextNameAsCode();
    String path = projectMeta.getProjectRootPath()
        + "/" + bdctx
        + "/" + bdctx + "-application"
        + "/" + bdctx + "-contract"
        + "/src/main/java";

    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }

    return path;
  }
}
