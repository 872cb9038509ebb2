/*
 * Stand-in for IntelliJ's GeneratedParserUtilBase: the base of the helper objects of parsers. The
 * plug-in's parser works on PsiBuilder directly and its helper object calls nothing of this base.
 */
package com.intellij.lang.parser;

public class GeneratedParserUtilBase {
}
