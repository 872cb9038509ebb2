/*
 * Stand-in for the YAML plug-in's YAMLSequenceItem: one item of a sequence.
 */
package org.jetbrains.yaml.psi;

public interface YAMLSequenceItem extends YAMLPsiElement {
    YAMLValue getValue();
}
