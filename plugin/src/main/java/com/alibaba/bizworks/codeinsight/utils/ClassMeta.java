/*
 * Holds a Java type as a package name plus a simple name, from which generated code builds full
 * names and decides on imports; an empty package stands for a type with no package.
 */
package com.alibaba.bizworks.codeinsight.utils;

public class ClassMeta {
    private String packageName;
    private String simpleName;

    public ClassMeta(String packageName, String simpleName) {
        this.packageName = packageName;
        this.simpleName = simpleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    /**
     * For example, java.util with List gives java.util.List, while an empty package with Foo gives
     * just Foo.
     */
    public String getFullName() {
        if (packageName == null || packageName.isEmpty()) {
            return simpleName;
        }
        return packageName + "." + simpleName;
    }

    public boolean isVoid() {
        return "void".equals(simpleName);
    }

    public boolean isJavaLang() {
        return "java.lang".equals(packageName);
    }

    public static ClassMeta to(Class<?> clazz) {
        // Primitive classes such as void.class have no package, so they get an empty package and
        // their keyword as simple name, which isVoid relies on.
        String packageName = clazz.getPackage() == null ? "" : clazz.getPackage().getName();
        return new ClassMeta(packageName, clazz.getSimpleName());
    }

    public static ClassMeta to(String packageName, String simpleName) {
        return new ClassMeta(packageName, simpleName);
    }

    public static ClassMeta to(String className) {
        // Splits at the last dot: java.util.List becomes java.util and List, and a name with no
        // dot gets an empty package.
        int index = className.lastIndexOf(".");
        if (index == -1) {
            return new ClassMeta("", className);
        }
        return new ClassMeta(className.substring(0, index), className.substring(index + 1));
    }
}
