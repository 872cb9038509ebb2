/*
 * Holds project-wide settings, built with Lombok's builder and read through generated getters.
 */
package com.alibaba.bizworks.codeinsight.utils;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class ProjectMeta {
    private final String groupId;
    private final String artifactId;

    /**
     * This field is initialised and final, so Lombok's builder offers no setter for it and every
     * instance reports 1.0.0.
     */
    private final String version = "1.0.0";
    private final boolean withLombok;
    private final String parentRootPath;
    private final String projectName;

    public String getProjectRootPath() {
        return parentRootPath + "/" + projectName;
    }
    public String getAppName(){
        return this.artifactId;
    }

    public String getArtifactIdForPackage(){
        // Drops hyphens without lower-casing, e.g. order-center becomes ordercenter.
        return this.artifactId.replace("-", "");
    }

}
