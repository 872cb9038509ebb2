/*
 * Generates the Java class for an entity declaration in the domain module of its bounded context.
 * generate returns a single entry from generateEntity. That method builds a public class annotated
 * @DomainObject, with Lombok bean annotations when the project uses Lombok, one field per member
 * variable and one stub method per function. It pairs the class with the source directory from
 * getOrCreatePath. The fields and generateEntity are protected, so a subclass can reuse the same
 * state and the same class-building step.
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
import com.github.javaparser.ast.PackageDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.comments.LineComment;
import com.github.javaparser.ast.expr.NullLiteralExpr;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.ReturnStmt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DomainObjectCompilationUnitGenerator implements CompilationUnitGenerator {

    protected final AdlDeclaration adlDeclaration;

    protected final ProjectMeta projectMeta;

    protected final ModuleMeta moduleMeta;

    /**
     * Package-private; the factory uses it for entity declarations that lack the curd annotation.
     */
    DomainObjectCompilationUnitGenerator(AdlDeclaration adlDeclaration, ProjectMeta projectMeta, ModuleMeta moduleMeta) {
        this.adlDeclaration = adlDeclaration;
        this.projectMeta = projectMeta;
        this.moduleMeta = moduleMeta;
    }

    /**
     * Builds the class, named exactly as the declaration, in the domain object package. Fields,
     * parameters and return types are written by simple name. In this method, only member variable
     * types are passed to addImportIfNecessary.
     */
    protected GeneratedCodeMeta generateEntity() {
        String cuName = adlDeclaration.getName().getText();

        // 1. create a new class or interface
        CompilationUnit cu = new CompilationUnit();
        cu.setPackageDeclaration(PackageHelper.getDomainObjectPackage(projectMeta.getGroupId(),
                projectMeta.getArtifactIdForPackage(), moduleMeta.getBoundContextName()));
        ClassOrInterfaceDeclaration cid = cu.addClass(cuName);
        cid.setModifiers(Modifier.Keyword.PUBLIC);

        // 1.1 lombok annotations
        if (projectMeta.isWithLombok()) {
            // Skipped entirely when the project is not set up with Lombok.
            JavaParserHelper.addBeanLombokAnnotations(cid, adlDeclaration);
        }

        // 1.2 add @DomainObject annotation
        AnnotationMeta domainObjectAnnotationMeta = AnnotationMeta.create("com.alibaba.bizworks.core.specification.ddd.DomainObject")
                .addString("name", cuName)
                .addString("boundedContext", moduleMeta.getBoundContextName());
        JavaParserHelper.addAnnotation(cid, domainObjectAnnotationMeta);

        // A new convertor on each call, shared by the fields, parameters and return types below.
        AdlTypeConvertor adlTypeConvertor = new AdlTypeConvertor(projectMeta, moduleMeta);
        // 2. add member vars
        List<AdlDeclaration> memberVarList = adlDeclaration.getMemberVarList();
        // A null or empty member list produces a class with no fields.
        if (memberVarList != null && !memberVarList.isEmpty()) {
            for (AdlDeclaration memberVar: memberVarList) {
                ClassMeta classMeta = adlTypeConvertor.to(memberVar.getType());
                JavaParserHelper.addField(cid, classMeta, memberVar.getName().getText());
                JavaParserHelper.addImportIfNecessary(cu, classMeta);
            }
        }

        // 3. add methods, parameters, return value
        // 3.1 add methods
        List<AdlDeclaration> serviceFuncList = adlDeclaration.getFuncList();
        if (serviceFuncList != null && !serviceFuncList.isEmpty()) {
            for (AdlDeclaration func: serviceFuncList) {
                String methodName = func.getName().getText();
                // 3.2 add method, @ReturnValue annotation, @Method() annotation
                MethodDeclaration methodDeclaration = cid.addMethod(methodName);
                // Entity methods are public concrete methods that carry the same @ReturnValue and
                // @Method markers as the service interface methods.
                methodDeclaration.setModifiers(Modifier.Keyword.PUBLIC);

                // 3.2.1 add @ReturnValue
                JavaParserHelper.addAnnotation(methodDeclaration,
                        AnnotationMeta.create("com.alibaba.bizworks.core.specification.ReturnValue"));

                // 3.2.2 add @Method() annotation
                JavaParserHelper.addAnnotation(methodDeclaration,
                        AnnotationMeta.create("com.alibaba.bizworks.core.specification.Method")
                                .addString("name", methodName)
                                .addString("desc", methodName));

                // 4. add parameters
                List<AdlDeclaration> parameters = func.getParameters();
                if (parameters != null && !parameters.isEmpty()) {
                    for (AdlDeclaration parameter: parameters) {
                        ClassMeta classMeta = adlTypeConvertor.to(parameter.getType());
                        Parameter p = methodDeclaration.addAndGetParameter(classMeta.getSimpleName(), parameter.getName().getText());

                        // 4.1 add @Parameter annotation
                        JavaParserHelper.addAnnotation(p,
                                AnnotationMeta.create("com.alibaba.bizworks.core.specification.Parameter"));
                    }
                }

                // 5. add return value
                ClassMeta classMeta = adlTypeConvertor.to(func.getReturnType());
                methodDeclaration.setType(classMeta.getSimpleName());

                // 6. add body
                BlockStmt body = new BlockStmt();
                methodDeclaration.setBody(body);
                // An orphan comment prints inside the block even when no statement follows, as for
                // a void return.
                body.addOrphanComment(new LineComment(" TODO: implement method"));

                // 6.1 if return value is not void, add return null
                if (!classMeta.isVoid()) {
                    body.addStatement(new ReturnStmt(new NullLiteralExpr()));
                }
            }
        }

        // 7. sort imports
        JavaParserHelper.sortImports(cu);

        return new GeneratedCodeMeta(
                cu,
                getOrCreatePath(),
                cu.getPackageDeclaration().get().getNameAsString(),
                cuName
        );
    }

    @Override
    public List<GeneratedCodeMeta> generate() {
        List<GeneratedCodeMeta> generatedCodeMetas = new ArrayList<>();
        generatedCodeMetas.add(generateEntity());
        return generatedCodeMetas;
    }

    /**
     * Builds <root>/<code>/<code>-domain/src/main/java from the code form of the bounded context
     * name. Example: root /work and code order give /work/order/order-domain/src/main/java.
     * Missing directories are created with mkdirs before the path is returned.
     */
    private String getOrCreatePath() {
        String bdctx = moduleMeta.getBoundContextNameAsCode();
        String path = projectMeta.getProjectRootPath() + "/" + bdctx + "/" + bdctx + "-domain/src/main/java";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
