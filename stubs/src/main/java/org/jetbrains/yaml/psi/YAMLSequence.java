/*
 * Stand-in for the YAML plug-in's YAMLSequence: a list of items.
 */
package org.jetbrains.yaml.psi;

import java.util.List;

public interface YAMLSequence extends YAMLValue {
    List<YAMLSequenceItem> getItems();
}
