/*
 * Stand-in for the YAML plug-in's YAMLDocument: one document of a YAML file with its top-level value.
 */
package org.jetbrains.yaml.psi;

public interface YAMLDocument extends YAMLPsiElement {
    YAMLValue getTopLevelValue();
}
