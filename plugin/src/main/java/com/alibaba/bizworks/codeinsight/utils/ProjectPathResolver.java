/*
 * Computes source roots for a bounded context's application and interface submodules under the
 * project root. Each getter makes sure its directory exists before returning the path.
 */
package com.alibaba.bizworks.codeinsight.utils;

import java.io.File;

public class ProjectPathResolver {
    private ProjectMeta projectMeta;
    private ModuleMeta moduleMeta;

    public ProjectPathResolver(ProjectMeta projectMeta, ModuleMeta moduleMeta) {
        this.projectMeta = projectMeta;
        this.moduleMeta = moduleMeta;
    }

    private void getOrCreatePath(String path) {
        File f = new File(path);
        if (!f.exists()) {
            // mkdirs also creates any missing parent directories; an existing directory is left
            // alone.
            f.mkdirs();
        }
    }

    public String getOrCreateApplicationInterfacePath() {
        String bdctx = moduleMeta.getBoundContextNameAsCode();
        // For example, root /work/shop and context Trade give
        // /work/shop/trade/trade-application/trade-service/src/main/java. The other getters swap
        // in service-impl, or use the interface module with client or entry.
        String path = projectMeta.getProjectRootPath() + "/" + bdctx + "/" + bdctx + "-application/" + bdctx + "-service/src/main/java";
        getOrCreatePath(path);
        return path;
    }

    public String getOrCreateApplicationImplementationPath() {
        String bdctx = moduleMeta.getBoundContextNameAsCode();
        String path = projectMeta.getProjectRootPath() + "/" + bdctx + "/" + bdctx + "-application/" + bdctx + "-service-impl/src/main/java";
        getOrCreatePath(path);
        return path;
    }

    public String getOrCreateApplicationClientPath() {
        String bdctx = moduleMeta.getBoundContextNameAsCode();
        String path = projectMeta.getProjectRootPath() + "/" + bdctx + "/" + bdctx + "-interface/" + bdctx + "-client/src/main/java";
        getOrCreatePath(path);
        return path;
    }

    public String getOrCreateApplicationEntryPath() {
        String bdctx = moduleMeta.getBoundContextNameAsCode();
        String path = projectMeta.getProjectRootPath() + "/" + bdctx + "/" + bdctx + "-interface/" + bdctx + "-entry/src/main/java";
        getOrCreatePath(path);
        return path;
    }
}
