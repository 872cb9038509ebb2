/*
 * Non-instantiable static factory that returns the default application config generator for a
 * given ProjectMeta.
 */
package com.alibaba.bizworks.codeinsight.generator.springboot;

import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;

public class SpringBootGeneratorFactory {

    private SpringBootGeneratorFactory(){

    }

    public static ApplicationConfigGenerator createProjectRootPomGenerator(ProjectMeta projectMeta) {
        return new DefaultApplicationConfigGenerator(projectMeta);
    }
}
