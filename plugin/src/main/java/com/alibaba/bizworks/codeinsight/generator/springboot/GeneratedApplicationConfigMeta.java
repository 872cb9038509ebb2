/*
 * Immutable pairing of an ApplicationConfig model with the file path it is meant to be written to,
 * as returned by ApplicationConfigGenerator implementations.
 */
package com.alibaba.bizworks.codeinsight.generator.springboot;

import com.alibaba.bizworks.codeinsight.model.ApplicationConfig;

public class GeneratedApplicationConfigMeta {
    private final ApplicationConfig applicationConfig;
    private final String path;

    public GeneratedApplicationConfigMeta(ApplicationConfig applicationConfig, String path) {
        this.applicationConfig = applicationConfig;
        this.path = path;
    }

    public ApplicationConfig getApplicationConfig() {
        return applicationConfig;
    }

    public String getPath() {
        return path;
    }
}
