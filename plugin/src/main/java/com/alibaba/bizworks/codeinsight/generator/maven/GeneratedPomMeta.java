package com.alibaba.bizworks.codeinsight.generator.maven;

import org.apache.maven.model.Model;

/**
 * Pairs a POM model with the pom.xml path it is to be written to.
 */
public class GeneratedPomMeta {
    private final Model model;
    private final String path;

    public GeneratedPomMeta(Model model, String path) {
        this.model = model;
        this.path = path;
    }

    public Model getModel() {
        return model;
    }

    public String getPath() {
        return path;
    }
}
