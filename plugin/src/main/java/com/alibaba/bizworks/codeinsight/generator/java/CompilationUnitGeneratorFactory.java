/*
 * Chooses the code generator for an ADL declaration by its node type, and also builds the
 * project-level generators that need no declaration. Service declarations get the four-part
 * application service generator. Entity declarations get the CRUD variant only when annotated
 * curd, otherwise the plain domain object generator. Struct declarations get the structure
 * generator, and any other type is rejected.
 */
package com.alibaba.bizworks.codeinsight.generator.java;

import com.alibaba.bizworks.codeinsight.adl.AdlDeclaration;
import com.alibaba.bizworks.codeinsight.adl.AdlNodeType;
import com.alibaba.bizworks.codeinsight.utils.ModuleMeta;
import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;

import java.util.Objects;

public class CompilationUnitGeneratorFactory {

    private CompilationUnitGeneratorFactory() {}

    public static CompilationUnitGenerator create(AdlDeclaration adlDeclaration, ProjectMeta projectMeta, ModuleMeta moduleMeta) {

        // If fromValue returns null, requireNonNull throws NullPointerException before the switch;
        // the default branch covers recognised types that have no generator and throws
        // IllegalArgumentException.
        switch (Objects.requireNonNull(AdlNodeType.fromValue(adlDeclaration.getNodeType()))) {
            case ServiceDecl:
                return new ApplicationServiceCompilationUnitGenerator(adlDeclaration, projectMeta, moduleMeta);
            case EntityDecl:
                if (isCurdRequired(adlDeclaration)) {
                    return new DomainObjectCurdCompilationUnitGenerator(adlDeclaration, projectMeta, moduleMeta);
                }
                return new DomainObjectCompilationUnitGenerator(adlDeclaration, projectMeta, moduleMeta);
            case StructDecl:
                return new StructureObjectCompilationUnitGenerator(adlDeclaration, projectMeta, moduleMeta);
            default:
                throw new IllegalArgumentException("Unsupported ADL node type: " + adlDeclaration.getNodeType());
        }
    }

    /**
     * True when any annotation on the declaration has the exact, case-sensitive name curd; a null
     * or empty annotation list gives false.
     */
    private static boolean isCurdRequired(AdlDeclaration adlDeclaration) {
        if (adlDeclaration.getAnnotations() == null) {
            return false;
        }
        if (adlDeclaration.getAnnotations().isEmpty()) {
            return false;
        }
        return adlDeclaration.getAnnotations().stream().anyMatch(annotation -> "curd".equals(annotation.getName().getText()));
    }

    /**
     * Project-level generators take only ProjectMeta because they are not tied to any declaration.
     */
    public static CompilationUnitGenerator createMainApp(ProjectMeta projectMeta) {
        return new MainAppCompilationUnitGenerator(projectMeta);
    }

    public static CompilationUnitGenerator createSwaggerConfig(ProjectMeta projectMeta) {
        return new SwaggerConfigCompilationUnitGenerator(projectMeta);
    }
}
