/*
 * Turns one service declaration into four generated Java sources: an annotated service interface,
 * a Spring @Component class that implements it, a Feign client interface, and a REST controller
 * that implements that client. generate calls the four builders in that order. Each builder starts
 * a fresh CompilationUnit, fills in the type from the declaration's function list, sorts imports,
 * and wraps the result with its output directory, package and type name. The builders share only
 * the declaration, the project and module metadata, and the convertor and path resolver made in
 * the constructor, so none depends on another having run. The implementation and the controller
 * name their parent types by recomputing the same package and name that the interface and client
 * builders use.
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
import com.alibaba.bizworks.codeinsight.utils.ProjectPathResolver;
import com.github.javaparser.StaticJavaParser;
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
import com.github.javaparser.ast.stmt.Statement;

import java.util.ArrayList;
import java.util.List;

public class ApplicationServiceCompilationUnitGenerator implements CompilationUnitGenerator {

    /**
     * Service declaration whose name is the base type name in all four outputs and whose function
     * list becomes their methods.
     */
    private final AdlDeclaration adlDeclaration;

    private final ProjectMeta projectMeta;

    private final ModuleMeta moduleMeta;

    /**
     * Built once from the project and module metadata, then reused for every parameter and return
     * type in all four builders.
     */
    private final AdlTypeConvertor adlTypeConvertor;

    /**
     * Gives each builder its own output directory, creating it when it is missing.
     */
    private final ProjectPathResolver projectPathResolver;

    /**
     * Package-private; the factory shown alongside builds it for ServiceDecl nodes.
     */
    ApplicationServiceCompilationUnitGenerator(AdlDeclaration adlDeclaration, ProjectMeta projectMeta, ModuleMeta moduleMeta) {
        this.adlDeclaration = adlDeclaration;
        this.projectMeta = projectMeta;
        this.moduleMeta = moduleMeta;
        this.adlTypeConvertor = new AdlTypeConvertor(projectMeta, moduleMeta);
        this.projectPathResolver = new ProjectPathResolver(projectMeta, moduleMeta);
    }

    private GeneratedCodeMeta generateInterface() {
        String cuName = adlDeclaration.getName().getText();

        // 1. create a new class or interface
        CompilationUnit cu = new CompilationUnit();
        cu.setPackageDeclaration(PackageHelper.getApplicationServiceInterfacePackage(projectMeta.getGroupId(),
                projectMeta.getArtifactIdForPackage(), moduleMeta.getBoundContextName()));
        ClassOrInterfaceDeclaration cid = cu.addInterface(cuName);

        // 1.1 add @ApplicationService annotation
        JavaParserHelper.addAnnotation(cid,
                AnnotationMeta.create("com.alibaba.bizworks.core.specification.ddd.ApplicationService")
                        .addString("name", cuName)
                        .addString("boundedContext", moduleMeta.getBoundContextName()));

        // 2. add methods, parameters, return value
        // 2.1 add methods
        List<AdlDeclaration> serviceFuncList = adlDeclaration.getFuncList();
        // A null or empty function list yields an interface that carries only its annotation.
        if (serviceFuncList != null && !serviceFuncList.isEmpty()) {
            for (AdlDeclaration func: serviceFuncList) {
                String methodName = func.getName().getText();
                // 2.2 add method, @ReturnValue annotation, @Method() annotation
                MethodDeclaration methodDeclaration = cid.addMethod(methodName);
                // addMethod gives the new method an empty block; clearing it makes the interface
                // method print as a bare signature ending in a semicolon.
                methodDeclaration.setBody(null);

                // 2.2.1 add @ReturnValue
                JavaParserHelper.addAnnotation(methodDeclaration,
                        AnnotationMeta.create("com.alibaba.bizworks.core.specification.ReturnValue"));

                // 2.2.2 add @Method() annotation
                JavaParserHelper.addAnnotation(methodDeclaration,
                        AnnotationMeta.create("com.alibaba.bizworks.core.specification.Method")
                                .addString("name", methodName)
                                .addString("desc", methodName));

                // 3. add parameters
                List<AdlDeclaration> parameters = func.getParameters();
                if (parameters != null && !parameters.isEmpty()) {
                    for (AdlDeclaration parameter: parameters) {
                        // Only the simple name of the converted type goes into the signature, so
                        // the import added next is what lets it resolve.
                        ClassMeta classMeta = adlTypeConvertor.to(parameter.getType());
                        Parameter p = methodDeclaration.addAndGetParameter(classMeta.getSimpleName(), parameter.getName().getText());
                        JavaParserHelper.addImportIfNecessary(cu, classMeta);

                        // 3.1 add @Parameter annotation
                        JavaParserHelper.addAnnotation(p,
                                AnnotationMeta.create("com.alibaba.bizworks.core.specification.Parameter"));
                    }
                }

                // 4. add return value
                ClassMeta classMeta = adlTypeConvertor.to(func.getReturnType());
                // Set after the parameters; it replaces the default type that addMethod gave the
                // new method.
                methodDeclaration.setType(classMeta.getSimpleName());

                // 5. add import
                JavaParserHelper.addImportIfNecessary(cu, classMeta);
            }
        }

        // 6. sort imports
        JavaParserHelper.sortImports(cu);

        // get() cannot fail because the package was set at the start of this method; the returned
        // type name is the one generateImplementation implements.
        return new GeneratedCodeMeta(
                cu,
                projectPathResolver.getOrCreateApplicationInterfacePath(),
                cu.getPackageDeclaration().get().getNameAsString(),
                cuName
        );
    }

    private GeneratedCodeMeta generateImplementation() {
        String cuName = adlDeclaration.getName().getText();

        // 1. create a new class or interface;  add @Component annotation
        CompilationUnit cu = new CompilationUnit();
        cu.setPackageDeclaration(PackageHelper.getApplicationServiceImplementationPackage(projectMeta.getGroupId(),
                projectMeta.getArtifactIdForPackage(), moduleMeta.getBoundContextName()));
        ClassOrInterfaceDeclaration cid = cu.addClass(cuName + "Impl");

        // 1.1 add import  ASInterface
        String asInterfacePackage = PackageHelper.getApplicationServiceInterfacePackage(projectMeta.getGroupId(),
                projectMeta.getArtifactIdForPackage(), moduleMeta.getBoundContextName());
        // The interface package is recomputed with the same arguments generateInterface uses, so
        // this import points at that builder's type and the implements clause can use the bare
        // name.
        JavaParserHelper.addImportIfNecessary(cu, new ClassMeta(asInterfacePackage, cuName));
        cid.addImplementedType(cuName);

        // 1.2 add @Component annotation
        JavaParserHelper.addAnnotation(cid,
                AnnotationMeta.create("org.springframework.stereotype.Component"));

        // 2. add methods, parameters, return value
        // 2.1 add methods
        List<AdlDeclaration> serviceFuncList = adlDeclaration.getFuncList();
        if (serviceFuncList != null && !serviceFuncList.isEmpty()) {
            for (AdlDeclaration func: serviceFuncList) {
                String methodName = func.getName().getText();
                // 2.1.1 add method, public, return Value
                var methodDeclaration = cid.addMethod(methodName);
                // The class method keeps its body and must be public, because it implements an
                // interface method, which is implicitly public.
                methodDeclaration.setModifiers(Modifier.Keyword.PUBLIC);
                // add @Override
                JavaParserHelper.addAnnotation(methodDeclaration,
                        AnnotationMeta.create(Override.class.getName()));

                // 2.1.2 add parameters
                List<AdlDeclaration> parameters = func.getParameters();
                if (parameters != null && !parameters.isEmpty()) {
                    for (AdlDeclaration parameter: parameters) {
                        ClassMeta classMeta = adlTypeConvertor.to(parameter.getType());
                        methodDeclaration.addAndGetParameter(classMeta.getSimpleName(), parameter.getName().getText());
                        JavaParserHelper.addImportIfNecessary(cu, classMeta);
                    }
                }

                // 3. add return value
                ClassMeta classMeta = adlTypeConvertor.to(func.getReturnType());
                methodDeclaration.setType(classMeta.getSimpleName());

                // 4. add import
                JavaParserHelper.addImportIfNecessary(cu, classMeta);

                // 5. add body
                BlockStmt body = new BlockStmt();
                methodDeclaration.setBody(body);
                // An orphan comment prints inside the block even when no statement follows, as
                // happens for a void method.
                body.addOrphanComment(new LineComment(" TODO: implement method"));

                // 5.1 if return value is not void, add return null
                if (!classMeta.isVoid()) {
                    body.addStatement(new ReturnStmt(new NullLiteralExpr()));
                }
            }
        }

        // 6. sort imports
        JavaParserHelper.sortImports(cu);

        return new GeneratedCodeMeta(
                cu,
                projectPathResolver.getOrCreateApplicationImplementationPath(),
                cu.getPackageDeclaration().get().getNameAsString(),
                cuName + "Impl"
        );
    }

    private GeneratedCodeMeta generateClient() {
        String cuName = adlDeclaration.getName().getText();

        // 1. create a new class or interface;  add @FeignClient()
        CompilationUnit cu = new CompilationUnit();
        cu.setPackageDeclaration(PackageHelper.getApplicationServiceClientPackage(projectMeta.getGroupId(),
                projectMeta.getArtifactIdForPackage(), moduleMeta.getBoundContextName()));
        ClassOrInterfaceDeclaration cid = cu.addInterface(cuName + "I");
        // add @FeignClient()
        JavaParserHelper.addAnnotation(cid,
                AnnotationMeta.create("org.springframework.cloud.openfeign.FeignClient")
                        .addString("value", projectMeta.getArtifactId())
                        .addString("path", "/" + moduleMeta.getBoundContextName())
                        .addString("contextId", cuName + "I")
        );


        // 2. add methods, parameters, return value
        // 2.1 add methods
        List<AdlDeclaration> serviceFuncList = adlDeclaration.getFuncList();
        if (serviceFuncList != null && !serviceFuncList.isEmpty()) {
            for (AdlDeclaration func: serviceFuncList) {
                String methodName = func.getName().getText();
                // 2.1.1 add method,  Response
                MethodDeclaration methodDeclaration = cid.addMethod(methodName);
                // The client is an interface, so the default empty block is dropped as in
                // generateInterface.
                methodDeclaration.setBody(null);

                // add @PostMapping(path = "/{service}/{method}/v1")
                JavaParserHelper.addAnnotation(methodDeclaration,
                        AnnotationMeta.create("org.springframework.web.bind.annotation.PostMapping")
                                .addString("path", "/" + cuName + "/" + methodName + "/v1"));

                // 2.1.2 add parameters
                List<AdlDeclaration> parameters = func.getParameters();
                if (parameters != null && !parameters.isEmpty()) {
                    for (AdlDeclaration parameter: parameters) {
                        ClassMeta classMeta = adlTypeConvertor.to(parameter.getType());
                        var p = methodDeclaration.addAndGetParameter(classMeta.getSimpleName(), parameter.getName().getText());
                        JavaParserHelper.addImportIfNecessary(cu, classMeta);

                        // add @RequestBody
                        JavaParserHelper.addAnnotation(p,
                                AnnotationMeta.create("org.springframework.web.bind.annotation.RequestBody"));
                    }
                }

                // 3. add return value
                ClassMeta classMeta = adlTypeConvertor.to(func.getReturnType());
                // The converted type becomes the type argument, so a function returning Foo is
                // declared as Response<Foo>.
                methodDeclaration.setType(JavaParserHelper.createTypeWithArguments("Response", classMeta.getSimpleName()));

                // add import for Response
                cu.addImport("com.alibaba.bizworks.core.runtime.common.Response");
                // 4. add import
                JavaParserHelper.addImportIfNecessary(cu, classMeta);
            }
        }

        // 6. sort imports
        JavaParserHelper.sortImports(cu);

        return new GeneratedCodeMeta(
                cu,
                projectPathResolver.getOrCreateApplicationClientPath(),
                cu.getPackageDeclaration().get().getNameAsString(),
                cuName + "I"
        );
    }

    private GeneratedCodeMeta generateEntry() {
        String cuName = adlDeclaration.getName().getText();

        // 1. create a new class or interface;  add @RestController, @RequestMapping("name")
        CompilationUnit cu = new CompilationUnit();
        cu.setPackageDeclaration(PackageHelper.getApplicationServiceEntryPackage(projectMeta.getGroupId(),
                projectMeta.getArtifactIdForPackage(), moduleMeta.getBoundContextName()));
        ClassOrInterfaceDeclaration cid = cu.addClass(cuName + "Controller");

        // 1.1 add import  ASInterface
        String asInterfacePackage = PackageHelper.getApplicationServiceClientPackage(projectMeta.getGroupId(),
                projectMeta.getArtifactIdForPackage(), moduleMeta.getBoundContextName());
        JavaParserHelper.addImportIfNecessary(cu, new ClassMeta(asInterfacePackage, cuName + "I"));
        cid.addImplementedType(cuName + "I");

        // 1.2 add @RestController, @RequestMapping
        JavaParserHelper.addAnnotation(cid,
                AnnotationMeta.create("org.springframework.web.bind.annotation.RestController"));
        // Uses the same /<bounded context> path that generateClient puts on the Feign client.
        JavaParserHelper.addAnnotation(cid,
                AnnotationMeta.create("org.springframework.web.bind.annotation.RequestMapping")
                        .addString("path", "/" + moduleMeta.getBoundContextName()));

        // 2. add methods, parameters, return value
        // 2.1 add methods
        List<AdlDeclaration> serviceFuncList = adlDeclaration.getFuncList();
        if (serviceFuncList != null && !serviceFuncList.isEmpty()) {
            for (AdlDeclaration func: serviceFuncList) {
                String methodName = func.getName().getText();
                // 2.1.1 add method  public Response<T>
                var methodDeclaration = cid.addMethod(methodName);
                methodDeclaration.setModifiers(Modifier.Keyword.PUBLIC);
                // add @Override
                JavaParserHelper.addAnnotation(methodDeclaration,
                        AnnotationMeta.create(Override.class.getName()));

                // 2.1.2 add parameters
                List<AdlDeclaration> parameters = func.getParameters();
                if (parameters != null && !parameters.isEmpty()) {
                    for (AdlDeclaration parameter: parameters) {
                        ClassMeta classMeta = adlTypeConvertor.to(parameter.getType());
                        methodDeclaration.addAndGetParameter(classMeta.getSimpleName(), parameter.getName().getText());
                        JavaParserHelper.addImportIfNecessary(cu, classMeta);
                    }
                }

                // 3. add return value
                ClassMeta classMeta = adlTypeConvertor.to(func.getReturnType());
                methodDeclaration.setType(JavaParserHelper.createTypeWithArguments("Response", classMeta.getSimpleName()));
                // add import for Response
                cu.addImport("com.alibaba.bizworks.core.runtime.common.Response");
                // 4. add import
                JavaParserHelper.addImportIfNecessary(cu, classMeta);

                // 5. add body
                BlockStmt methodBody = new BlockStmt();
                // Parsed from source text rather than built node by node; the same success call is
                // used whatever the type argument is.
                Statement returnStmt = StaticJavaParser.parseStatement("return Response.buildSuccess();");
                methodBody.addStatement(returnStmt);
                // 在方法声明里设置方法体
                methodDeclaration.setBody(methodBody);
            }
        }

        // 6. sort imports
        JavaParserHelper.sortImports(cu);

        return new GeneratedCodeMeta(
                cu,
                projectPathResolver.getOrCreateApplicationEntryPath(),
                cu.getPackageDeclaration().get().getNameAsString(),
                cuName + "Controller"
        );
    }

    /**
     * Returns four entries per call, in the order interface, implementation, client, controller.
     */
    @Override
    public List<GeneratedCodeMeta> generate() {
        List<GeneratedCodeMeta> generatedCodeMetas = new ArrayList<>();
        generatedCodeMetas.add(generateInterface());
        generatedCodeMetas.add(generateImplementation());
        generatedCodeMetas.add(generateClient());
        generatedCodeMetas.add(generateEntry());
        return generatedCodeMetas;
    }
}
