/*
 * Saves objects as block-style YAML and loads ComponentDescriptor files through SnakeYAML. Saving
 * reads properties straight from fields, leaves out null values and writes the root as a plain
 * map, so the root carries no Java class tag.
 */
package com.alibaba.bizworks.codeinsight.utils;

import com.alibaba.bizworks.codeinsight.model.ComponentDescriptor;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.introspector.BeanAccess;
import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.introspector.PropertyUtils;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlUtils {
    public static void saveYaml(Object model, String path) {
        Representer representer = new BwRepresenter();
        // Tagging the root class as a map replaces the class tag SnakeYAML would otherwise emit
        // for a JavaBean root.
        representer.addClassTag(model.getClass(), Tag.MAP);

        DumperOptions options = new DumperOptions();

        //修改配置
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);

        Yaml yaml = new Yaml(representer, options);
        try (FileWriter writer = new FileWriter(path)) {
            yaml.dump(model, writer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static ComponentDescriptor loadComponentDescriptorYaml(String yamlFile) {
        // The constructor is bound to ComponentDescriptor, and loadAs maps the document onto it.
        // An unreadable file, or YAML that does not fit the type, is rethrown as a
        // RuntimeException.
        Yaml yaml = new Yaml(new Constructor(ComponentDescriptor.class));
        try (FileInputStream in = new FileInputStream(yamlFile)) {
            return yaml.loadAs(in, ComponentDescriptor.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static class BwRepresenter extends Representer {
        public BwRepresenter() {
            PropertyUtils propUtil = new PropertyUtils() {
                protected Set<Property> createPropertySet(Class<? extends Object> type, BeanAccess bAccess) {
                    // Ignores the requested access mode and always collects properties from
                    // fields, so classes without getters still serialise. The LinkedHashSet keeps
                    // the order in which getPropertiesMap returned them.
                    return getPropertiesMap(type, BeanAccess.FIELD).values().stream().sequential().filter(prop -> prop.isReadable() && (isAllowReadOnlyProperties() || prop.isWritable())).collect(Collectors.toCollection(LinkedHashSet::new));

                }
            };
            setPropertyUtils(propUtil);
        }

        @Override
        protected NodeTuple representJavaBeanProperty(Object javaBean, Property property, Object propertyValue, Tag customTag) {
            // Returning a null tuple makes SnakeYAML omit the property, so a null field produces
            // no key at all.
            if (propertyValue == null) {
                return null;
            } else {
                return super.representJavaBeanProperty(javaBean, property, propertyValue, customTag);
            }
        }
    }
}
