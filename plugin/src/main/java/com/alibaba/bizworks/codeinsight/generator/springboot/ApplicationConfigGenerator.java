/*
 * Contract for producers of Spring Boot config models with their target file paths.
 */
package com.alibaba.bizworks.codeinsight.generator.springboot;

import java.util.List;

public interface ApplicationConfigGenerator {
    List<GeneratedApplicationConfigMeta> generate();
}
