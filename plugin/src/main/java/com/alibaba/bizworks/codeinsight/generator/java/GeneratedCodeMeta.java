/*
 * Immutable result of one generator step: the JavaParser compilation unit, the source root
 * directory it belongs under, its package name and its simple class name. The generators here
 * return lists of these.
 */
package com.alibaba.bizworks.codeinsight.generator.java;

import com.github.javaparser.ast.CompilationUnit;

public class GeneratedCodeMeta {

  private final CompilationUnit compilationUnit;

  private final String path;

  private final String packageName;

  private final String className;

  public GeneratedCodeMeta(CompilationUnit compilationUnit, String path,
      String packageName, String className) {
    this.compilationUnit = compilationUnit;
    this.path = path;
    this.packageName = packageName;
    this.className = className;
  }

  public CompilationUnit getCompilationUnit() {
    return compilationUnit;
  }

  public String getPath() {
    return path;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getClassName() {
    return className;
  }
}
