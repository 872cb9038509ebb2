/*
 * Builds and edits JavaParser syntax trees for generated sources: annotated private fields, Lombok
 * bean annotations, imports, and parsed types and blocks. addAnnotation writes the annotation
 * under its simple name and imports the full name through the enclosing compilation unit. For that
 * import to appear, the node must already sit inside a compilation unit. All parsing goes through
 * one shared parser.
 */
package com.alibaba.bizworks.codeinsight.utils;

import com.alibaba.bizworks.codeinsight.adl.AdlDeclaration;
import com.github.javaparser.HasParentNode;
import com.github.javaparser.JavaParser;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.PackageDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.expr.MarkerAnnotationExpr;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithAnnotations;
import com.github.javaparser.ast.nodeTypes.NodeWithName;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;

import java.util.Comparator;
import java.util.Map;
import java.util.Optional;

public class JavaParserHelper {

    private static final JavaParser JAVA_PARSER = new JavaParser(new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17));

    /**
     * The field is typed by simple name only, so the caller must import the type, for example with
     * addImportIfNecessary. The Field annotation repeats the name, e.g. name = "orderId".
     */
    public static void addField(ClassOrInterfaceDeclaration cid, ClassMeta fieldClassMeta, String fieldName) {
        FieldDeclaration fieldDeclaration = cid.addPrivateField(fieldClassMeta.getSimpleName(), fieldName);
        addAnnotation(fieldDeclaration, AnnotationMeta.create("com.alibaba.bizworks.core.specification.Field")
                .addString("name", fieldName));
    }

    public static void addAnnotation(NodeWithAnnotations node, AnnotationMeta annotationMeta) {
        Map<String, String> properties = annotationMeta.readProperties();
        if (properties.isEmpty()) {
            MarkerAnnotationExpr annotation = new MarkerAnnotationExpr();
            annotation.setName(annotationMeta.getSimpleAnnotationName());
            node.addAnnotation(annotation);
        } else {
            NormalAnnotationExpr annotation = new NormalAnnotationExpr();
            annotation.setName(annotationMeta.getSimpleAnnotationName());
            properties.forEach(annotation::addPair);
            node.addAnnotation(annotation);
        }

        // import
        if (node instanceof HasParentNode) {
            CompilationUnit cu = null;
            // Walks up the parent chain to the enclosing CompilationUnit. A detached node finds
            // none and gets no import, though the annotation itself is still added.
            Optional<Node> parentNode = ((HasParentNode<?>) node).getParentNode();
            while (parentNode.isPresent()) {
                if (parentNode.get() instanceof CompilationUnit) {
                    break;
                }
                parentNode = parentNode.get().getParentNode();
            }
            if (parentNode.isPresent()) {
                cu = (CompilationUnit) parentNode.get();
            }

            if (cu != null) {
                cu.addImport(annotationMeta.getFullAnnotationName());
            }
        }

    }

    public static void addBeanLombokAnnotations(ClassOrInterfaceDeclaration cid) {
        addBeanLombokAnnotations(cid, null);
    }

    public static void addBeanLombokAnnotations(ClassOrInterfaceDeclaration cid, AdlDeclaration adlDeclaration) {
        addAnnotation(cid, AnnotationMeta.create("lombok.Data"));
        if (adlDeclaration != null && adlDeclaration.getMemberVarList() != null && !adlDeclaration.getMemberVarList().isEmpty()) {
            addAnnotation(cid, AnnotationMeta.create("lombok.AllArgsConstructor"));
        }
        addAnnotation(cid, AnnotationMeta.create("lombok.NoArgsConstructor"));
    }

    public static void addImportIfNecessary(CompilationUnit cu, ClassMeta classMeta) {
        // No import is added for java.lang types, for void, or for types in the unit's own
        // package; everything else is imported by its full name.
        if (classMeta.isJavaLang() || classMeta.isVoid()) {
            return;
        }

        Optional<PackageDeclaration> packageDeclaration = cu.getPackageDeclaration();
        if (packageDeclaration.isPresent() && packageDeclaration.get().getNameAsString().equals(classMeta.getPackageName())) {
            return;
        }

        cu.addImport(classMeta.getFullName());
    }

    public static void sortImports(CompilationUnit cu) {
        // Sorts the import list in place alphabetically by full name, e.g. java.util.List before
        // lombok.Data.
        cu.getImports().sort(Comparator.comparing(NodeWithName::getNameAsString));
    }

    /**
     * A void argument becomes Void because a primitive cannot be a type argument, e.g. List with
     * void gives List<Void>. Any argument requires a class or interface base type, otherwise
     * asClassOrInterfaceType throws. Unparsable text fails at get().
     */
    public static Type createTypeWithArguments(String typeName, String... typeArguments) {
        Type type = JAVA_PARSER.parseType(typeName).getResult().get();
        Type[] argumentTypes = new Type[typeArguments.length];
        int i = 0;
        for (String typeArgument : typeArguments) {
            Type argumentType = JAVA_PARSER.parseType(typeArgument).getResult().get();
            if (argumentType.isVoidType()) {
                argumentTypes[i++] = new ClassOrInterfaceType(null, "Void");
            } else {
                argumentTypes[i++] = argumentType;
            }

        }
        if (argumentTypes.length > 0) {
            type = type.asClassOrInterfaceType().setTypeArguments(argumentTypes);
        }
        return type;
    }

    public static BlockStmt parseBlock(String s) {
        return JAVA_PARSER.parseBlock(s).getResult().get();
    }
}
