package com.alibaba.bizworks.codeinsight.generator.maven;

/**
 * Builds the content of a Maven settings.xml in memory; writing it to disk is left to the caller.
 */
public interface SettingsGenerator {
    GeneratedSettingsMeta generate();
}
