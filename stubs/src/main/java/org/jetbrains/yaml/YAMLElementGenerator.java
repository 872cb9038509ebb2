/*
 * Stand-in for the YAML plug-in's YAMLElementGenerator: makes YAML PSI from text (a non-physical YAML
 * file). registerYamlSupport() registers the YAML file type and parser with the core, once.
 */
package org.jetbrains.yaml;

import com.intellij.core.CoreFileTypeRegistry;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFileFactory;
import org.jetbrains.yaml.psi.YAMLFile;

import java.util.List;

public class YAMLElementGenerator {
    private static boolean registered;

    private final Project project;

    public YAMLElementGenerator(Project project) {
        this.project = project;
    }

    public static YAMLElementGenerator getInstance(Project project) {
        registerYamlSupport();
        return new YAMLElementGenerator(project);
    }

    /** Registers *.yml / *.yaml as YAML and YAMLParserDefinition as the YAML parser, as the YAML plug-in does. */
    public static synchronized void registerYamlSupport() {
        if (registered) return;
        registered = true;
        LanguageParserDefinitions.INSTANCE.addExplicitExtension(YAMLLanguage.INSTANCE, new YAMLParserDefinition());
        FileTypeRegistry registry = FileTypeRegistry.getInstance();
        if (registry instanceof CoreFileTypeRegistry) {
            ((CoreFileTypeRegistry) registry).registerFileType(YAMLFileType.YML, "yml");
            ((CoreFileTypeRegistry) registry).registerFileType(YAMLFileType.YML, "yaml");
        }
    }

    /** "a:\n  b:\n    c:" for [a, b, c]: one key a line, two more spaces a level, after indentAddition spaces. */
    public static String createChainedKey(List<String> keyComponents, int indentAddition) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyComponents.size(); i++) {
            if (i > 0) sb.append('\n');
            sb.append(" ".repeat(indentAddition + 2 * i)).append(keyComponents.get(i)).append(':');
        }
        return sb.toString();
    }

    public YAMLFile createDummyYamlWithText(String text) {
        return (YAMLFile) PsiFileFactory.getInstance(project).createFileFromText("temp.yml", YAMLLanguage.INSTANCE, text);
    }
}
