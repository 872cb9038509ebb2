/* Stand-in for IntelliJ's WordsScanner: splits a file's text into the words the find-usages index keeps. */
package com.intellij.lang.cacheBuilder;

public interface WordsScanner {
}
