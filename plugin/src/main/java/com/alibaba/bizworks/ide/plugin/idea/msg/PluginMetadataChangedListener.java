/*
 * Restarts the IDE's code analysis for one project each time it is told that metadata modules
 * changed, so highlighting and inspections are run again. The project is fixed at construction and
 * used for every service lookup.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.msg.MetadataChangedListener;
import com.alibaba.bizworks.ide.plugin.domain.codemeta.CodeMetaController;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.List;

public class PluginMetadataChangedListener implements MetadataChangedListener {

    private final Project project;

    public PluginMetadataChangedListener(Project project) {
        this.project = project;
    }

    @Override
    public void metadataChanged(List<MdModule> deltaMetaList) {
       // Analysis restarts for the whole project whatever the size or content of the delta.
       reAnalyse();
    }

    private void reAnalyse() {
        DaemonCodeAnalyzer codeAnalyzer = DaemonCodeAnalyzer.getInstance(project);
        // restart() drops the current highlighting results and schedules a fresh pass.
        codeAnalyzer.restart();
    }

    /**
     * Gets the project-level CodeMetaController service and hands it the changed modules so it can
     * rebuild its code metadata for them.
     */
    private void reBuildCodeMetas(Collection<MdModule> deltaMetaList) {
        CodeMetaController codeMetaController = project.getService(CodeMetaController.class);
        codeMetaController.reBuildForMetaChange(deltaMetaList);
    }

}
