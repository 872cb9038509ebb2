/*
 * Stand-in for IntelliJ's WriteCommandAction: runs a block as an undoable write command. Here the
 * block runs at once, as a command of the CommandProcessor (documents change only inside one) under the
 * application's write action, when there is an application.
 */
package com.intellij.openapi.command;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThrowableRunnable;

public final class WriteCommandAction {
    private WriteCommandAction() {
    }

    public static void runWriteCommandAction(Project project, Runnable runnable) {
        runWriteCommandAction(project, null, null, runnable);
    }

    /**
     * The files are ignored in this stub; IntelliJ's WriteCommandAction first checks that they can
     * be written to before it runs the action.
     */
    public static void runWriteCommandAction(Project project, String commandName, String groupId, Runnable runnable, PsiFile... files) {
        writeCommandAction(project).withName(commandName).withGroupId(groupId).run(runnable::run);
    }

    public static Builder writeCommandAction(Project project) {
        return new Builder(project);
    }

    public static final class Builder {
        private final Project project;
        private String name;
        private String groupId;

        private Builder(Project project) {
            this.project = project;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
            compute(() -> {
                action.run();
                return null;
            });
        }

        @SuppressWarnings("unchecked")
        public <R, E extends Throwable> R compute(ThrowableComputable<R, E> action) throws E {
            Application app = ApplicationManager.getApplication();
            // Without an application, this stub runs the action directly, with no command and no
            // write action; IntelliJ's always runs it inside both.
            if (app == null) {
                return action.compute();
            }
            Object[] result = new Object[1];
            Throwable[] failure = new Throwable[1];
            CommandProcessor.getInstance().executeCommand(project, () -> {
                try {
                    result[0] = app.runWriteAction(action);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }, name, groupId);
            if (failure[0] != null) {
                throw (E) failure[0];
            }
            return (R) result[0];
        }
    }
}
