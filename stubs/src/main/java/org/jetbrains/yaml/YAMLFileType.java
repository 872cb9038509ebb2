/*
 * Stand-in for the YAML plug-in's YAMLFileType: the file type of *.yml / *.yaml files.
 */
package org.jetbrains.yaml;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public class YAMLFileType extends LanguageFileType {
    public static final YAMLFileType YML = new YAMLFileType();

    private YAMLFileType() {
        super(YAMLLanguage.INSTANCE);
    }

    @Override
    public String getName() {
        return "YAML";
    }

    @Override
    public String getDescription() {
        return "YAML";
    }

    @Override
    public String getDefaultExtension() {
        return "yml";
    }

    @Override
    public Icon getIcon() {
        return null;
    }
}
