/*
 * Stand-in for IntelliJ's DaemonCodeAnalyzer: restart() asks for the open files to be highlighted
 * (inspected) again. There is no background highlighting here: it prints a line and counts the
 * request, so a host can re-run the inspections.
 */
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DaemonCodeAnalyzer {
    private static final Map<Project, DaemonCodeAnalyzer> INSTANCES = new WeakHashMap<>();

    private final Project project;
    private final AtomicInteger restarts = new AtomicInteger();

    protected DaemonCodeAnalyzer(@NotNull Project project) {
        this.project = project;
    }

    public static DaemonCodeAnalyzer getInstance(@NotNull Project project) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(project, DaemonCodeAnalyzer::new);
        }
    }

    public void restart() {
        restarts.incrementAndGet();
        System.out.println("[daemon] re-highlight all files of " + project.getName());
    }

    public void restart(@NotNull PsiFile file) {
        restarts.incrementAndGet();
        System.out.println("[daemon] re-highlight " + file.getName());
    }

    /** How many times re-highlighting was asked for. */
    public int getRestartCount() {
        return restarts.get();
    }
}
