/*
 * Generates the CRUD scaffolding for one domain object: the entity, an application service and a
 * DTO, returned together as one list of GeneratedCodeMeta. generate first calls the inherited
 * generateEntity. It then builds an in-memory service declaration and hands it to
 * ApplicationServiceCompilationUnitGenerator. Last, it builds the DTO directly with JavaParser.
 * All three steps read the same adlDeclaration, projectMeta and moduleMeta given to the
 * constructor, and the DTO copies the entity's member variables into the bounded context's
 * contract module.
 */
package com.alibaba.bizworks.codeinsight.generator.java;

import com.alibaba.bizworks.codeinsight.adl.AdlDeclaration;
import com.alibaba.bizworks.codeinsight.adl.AdlID;
import com.alibaba.bizworks.codeinsight.adl.AdlNodeType;
import com.alibaba.bizworks.codeinsight.adl.AdlType;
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

public class DomainObjectCurdCompilationUnitGenerator extends
    DomainObjectCompilationUnitGenerator {

  DomainObjectCurdCompilationUnitGenerator(AdlDeclaration adlDeclaration,
      ProjectMeta projectMeta, ModuleMeta moduleMeta) {
    super(adlDeclaration, projectMeta, moduleMeta);
  }

  @Override
  public List<GeneratedCodeMeta> generate() {
    // List order is the entity, then every unit the service generator returns, then the DTO.
    List<GeneratedCodeMeta> generatedCodeMetas = new ArrayList<>();
    generatedCodeMetas.add(generateEntity());
    generatedCodeMetas.addAll(generateApplicationTier());
    generatedCodeMetas.add(generatedDTO());
    return generatedCodeMetas;
  }

  private List<GeneratedCodeMeta> generateApplicationTier() {
    // Builds a synthetic ADL declaration for the service. For example, entity Order gives
    // OrderService with createOrder(order: OrderDTO), retrieveOrder(id) returning OrderDTO,
    // updateOrder(order: OrderDTO) and deleteOrder(id), with each id typed by the StringType node
    // value. The entity name must be non-empty, because substring(0, 1) throws on an empty string.
    AdlDeclaration theOne = new AdlDeclaration();
    AdlID name = new AdlID();
    String entityName = adlDeclaration.getName().getText();
    name.setText(entityName + "Service");
    theOne.setName(name);

    List<AdlDeclaration> funcList = new ArrayList<>();
    funcList.add(
        getFunc("create" + entityName, entityName.substring(0, 1)
                .toLowerCase() + entityName.substring(1),
            entityName + "DTO", null));
    funcList.add(
        getFunc("retrieve" + entityName, "id",
            AdlNodeType.StringType.getValue(), entityName + "DTO"));
    funcList.add(
        getFunc("update" + entityName, entityName.substring(0, 1)
                .toLowerCase() + entityName.substring(1),
            entityName + "DTO", null));
    funcList.add(
        getFunc("delete" + entityName, "id",
            AdlNodeType.StringType.getValue(), null));
    theOne.setFuncList(funcList);

    return new ApplicationServiceCompilationUnitGenerator(theOne, projectMeta,
        moduleMeta).generate();
  }

  /**
   * Builds one function declaration with at most one parameter. A null parameterName leaves the
   * parameters unset, and a null returnType leaves the declaration's type unset.
   */
  private AdlDeclaration getFunc(String methodName, String parameterName,
      String parameterType, String returnType) {
    AdlDeclaration methodDeclaration = new AdlDeclaration();
    methodDeclaration.setName(getAdlID(methodName));
    if (parameterName != null) {
      AdlDeclaration parameter = new AdlDeclaration();
      parameter.setName(getAdlID(parameterName));
      parameter.setType(getAdlType(parameterType));
      List<AdlDeclaration> parameters = new ArrayList<>();
      parameters.add(parameter);
      methodDeclaration.setParameters(parameters);
    }
    if (returnType != null) {
      methodDeclaration.setType(getAdlType(returnType));
    }
    return methodDeclaration;
  }

  private AdlID getAdlID(String text) {
    AdlID adlID = new AdlID();
    adlID.setText(text);
    return adlID;
  }

  /**
   * Resolves text through AdlNodeType.fromValue. Unrecognised text such as OrderDTO becomes a
   * UserType carrying the text as its name, while a recognised value sets only the node type.
   */
  private AdlType getAdlType(String text) {
    AdlType adlType = new AdlType();
    AdlNodeType adlNodeType = AdlNodeType.fromValue(text);
    if (adlNodeType == null) {
      adlNodeType = AdlNodeType.UserType;
      adlType.setName(getAdlID(text));
    }
    adlType.setNodeType(adlNodeType.getValue());
    return adlType;
  }

  /**
   * Builds the entity name plus DTO (e.g. OrderDTO) in the structure-object package, with one
   * field per entity member variable. A null or empty member list gives an annotated class with no
   * fields.
   */
  private GeneratedCodeMeta generatedDTO() {
    String cuName = adlDeclaration.getName().getText() + "DTO";
    CompilationUnit cu = new CompilationUnit();

    cu.setPackageDeclaration(
        PackageHelper.getStructureObjectPackage(projectMeta.getGroupId(),
            projectMeta.getArtifactIdForPackage(),
            moduleMeta.getBoundContextName()));

    ClassOrInterfaceDeclaration cid = cu.addClass(cuName);
    cid.setModifiers(Modifier.Keyword.PUBLIC);

    if (projectMeta.isWithLombok()) {
      JavaParserHelper.addBeanLombokAnnotations(cid, adlDeclaration);
    }

    AnnotationMeta domainObjectAnnotationMeta
        = AnnotationMeta.create("com.alibaba.bizworks.core.specification.StructureObject")
        .addString("name", cuName);
    JavaParserHelper.addAnnotation(cid, domainObjectAnnotationMeta);

    AdlTypeConvertor adlTypeConvertor = new AdlTypeConvertor(projectMeta, moduleMeta);

    List<AdlDeclaration> memberVarList = adlDeclaration.getMemberVarList();
    if (memberVarList != null && !memberVarList.isEmpty()) {
      for (AdlDeclaration memberVar : memberVarList) {
        ClassMeta classMeta = adlTypeConvertor.to(memberVar.getType());
        JavaParserHelper.addField(cid, classMeta, memberVar.getName().getText());
        // Each field's type may need an import, so imports are added as fields are created and
        // sorted once afterwards.
        JavaParserHelper.addImportIfNecessary(cu, classMeta);
      }
    }

    JavaParserHelper.sortImports(cu);

    // get() cannot be empty here because the package declaration was set above.
    return new GeneratedCodeMeta(cu, getOrCreatePathOfDTO(),
        cu.getPackageDeclaration().get().getNameAsString(),
        cuName);
  }

  /**
   * Returns the contract module's source root and creates those directories if they are absent.
   * For example, bounded context order gives
   * <root>/order/order-application/order-contract/src/main/java.
   */
  private String getOrCreatePathOfDTO() {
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
