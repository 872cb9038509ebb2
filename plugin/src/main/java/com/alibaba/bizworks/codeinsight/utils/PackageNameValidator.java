package com.alibaba.bizworks.codeinsight.utils;

import javax.lang.model.SourceVersion;

public class PackageNameValidator {

    private PackageNameValidator() {
    }

    /**
     * True when the name is a legal Java package name: one or more dot-separated identifiers, none
     * of them a keyword or literal. "com.example" passes; null, "", "com..example", "com.example.",
     * "1com" and "com.class" fail.
     */
    public static boolean isValidPackageName(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        for (String part : packageName.split("\\.", -1)) {
            if (!isValidIdentifier(part)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValidIdentifier(String part) {
        if (part.isEmpty() || SourceVersion.isKeyword(part)) {
            return false;
        }
        if (!Character.isJavaIdentifierStart(part.codePointAt(0))) {
            return false;
        }
        for (int i = Character.charCount(part.codePointAt(0)); i < part.length(); ) {
            int cp = part.codePointAt(i);
            if (!Character.isJavaIdentifierPart(cp)) {
                return false;
            }
            i += Character.charCount(cp);
        }
        return true;
    }
}
