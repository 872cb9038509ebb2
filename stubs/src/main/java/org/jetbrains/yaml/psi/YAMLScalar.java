/*
 * Stand-in for the YAML plug-in's YAMLScalar: a plain, quoted or block scalar.
 */
package org.jetbrains.yaml.psi;

public interface YAMLScalar extends YAMLValue {
    /** The scalar's value as YAML reads it: quotes removed, escapes and folding applied. */
    String getTextValue();
}
