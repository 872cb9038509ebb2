/*
 * Stand-in for the YAML plug-in's YAMLMapping: a mapping of key-value pairs.
 */
package org.jetbrains.yaml.psi;

import java.util.Collection;

public interface YAMLMapping extends YAMLValue {
    Collection<YAMLKeyValue> getKeyValues();

    YAMLKeyValue getKeyValueByKey(String keyText);
}
