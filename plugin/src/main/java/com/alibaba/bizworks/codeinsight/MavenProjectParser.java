/*
 * Walks a directory tree, parses every regular file ending in .java with one shared Java 17
 * parser, and prints the name of each class or interface found. parseProject checks the root and
 * streams files to parseJavaFile, which either hands the syntax tree to ClassNamePrinter or prints
 * the parser's problem messages.
 */
package com.alibaba.bizworks.codeinsight;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.visitor.VoidVisitor;
import com.github.javaparser.ast.visitor.VoidVisitorAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class MavenProjectParser {

    public static void main(String[] args) {
        String projectRoot = "/path/to/sample/project";
        try {
            parseProject(new File(projectRoot));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects a root that is not a directory with IllegalArgumentException before any walking
     * starts; an IOException from the walk itself propagates to main.
     */
    private static void parseProject(File projectDirectory) throws IOException {
        if (!projectDirectory.isDirectory()) {
            throw new IllegalArgumentException("Provided path is not a directory");
        }

        JavaParser javaParser = new JavaParser(new ParserConfiguration()
                .setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17));

        // Try-with-resources closes the stream, which Files.walk keeps tied to open directory
        // handles while it is traversed.
        try (Stream<Path> paths = Files.walk(projectDirectory.toPath())) {
            paths.filter(Files::isRegularFile)
                    .filter(path -> path.toString().endsWith(".java"))
                    .forEach(path -> parseJavaFile(javaParser, path.toFile()));
        }
    }

    /**
     * Catches IOException itself because the forEach lambda cannot throw checked exceptions, so
     * one failing file is reported and the walk goes on.
     */
    private static void parseJavaFile(JavaParser javaParser, File javaFile) {
        try {
            ParseResult<CompilationUnit> parseResult = javaParser.parse(javaFile);
            if (parseResult.isSuccessful() && parseResult.getResult().isPresent()) {
                CompilationUnit compilationUnit = parseResult.getResult().get();

                // Visit the compilation unit to print class names
                VoidVisitor<Void> classNameVisitor = new ClassNamePrinter();
                classNameVisitor.visit(compilationUnit, null);
            } else {
                parseResult.getProblems().forEach(problem -> System.out.println("Parsing problem: " + problem.getMessage()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class ClassNamePrinter extends VoidVisitorAdapter<Void> {
        @Override
        public void visit(ClassOrInterfaceDeclaration cid, Void arg) {
            // Visiting children first prints nested types before their enclosing type: for class A
            // containing class B, B is printed, then A.
            super.visit(cid, arg);
            System.out.println("Class or interface: " + cid.getNameAsString());
        }
    }
}
