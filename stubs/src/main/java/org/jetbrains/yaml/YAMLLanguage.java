/*
 * Stand-in for the YAML plug-in's YAMLLanguage: the YAML language of the PSI built by YAMLParserDefinition.
 */
package org.jetbrains.yaml;

import com.intellij.lang.Language;

public class YAMLLanguage extends Language {
    public static final YAMLLanguage INSTANCE = new YAMLLanguage();

    private YAMLLanguage() {
        super("yaml");
    }
}
