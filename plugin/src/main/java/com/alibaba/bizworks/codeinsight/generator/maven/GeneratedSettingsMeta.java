package com.alibaba.bizworks.codeinsight.generator.maven;

/**
 * Pairs the text of a settings.xml with the path it is to be written to.
 */
public class GeneratedSettingsMeta {
    private final String content;
    private final String path;

    public GeneratedSettingsMeta(String content, String path) {
        this.content = content;
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public String getPath() {
        return path;
    }
}
