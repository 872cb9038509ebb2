package com.alibaba.bizworks.codeinsight.generator.maven;

import java.util.List;

/**
 * Builds one or more Maven POM models in memory; writing them to disk is left to the caller.
 */
public interface PomGenerator {
    List<GeneratedPomMeta> generate();
}
