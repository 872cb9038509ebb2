package com.alibaba.bizworks.codeinsight.model;

import lombok.Data;

import java.util.Map;

/**
 * The project's component-descriptor.yaml: kind, identity (group and name) and labels of the
 * component. Read and written with SnakeYAML, so every part is a bean with a no-arg constructor.
 */
@Data
public class ComponentDescriptor {
    private String apiVersion;
    private String kind;
    private Metadata metadata;
    private Spec spec;
    private Lifecycle lifecycle;

    @Data
    public static class Metadata {
        private String group;
        private String name;
        private String description;
        private Map<String, String> labels;
    }

    @Data
    public static class Spec {
    }

    @Data
    public static class Lifecycle {
    }
}
