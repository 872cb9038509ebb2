/*
 * Stand-in for the YAML plug-in's YAMLValue: a value node (mapping, sequence or scalar).
 */
package org.jetbrains.yaml.psi;

public interface YAMLValue extends YAMLPsiElement {
}
