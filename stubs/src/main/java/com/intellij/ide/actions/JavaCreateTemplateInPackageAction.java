/*
 * Stand-in for IntelliJ's JavaCreateTemplateInPackageAction: the base of "New > (Java element)"
 * actions. Run in a package directory of the project view, it asks for a name and kind
 * (buildDialog), creates the element in a write command (doCreate) and selects it in the view; a failure
 * to create it is shown as an error message.
 */
package com.intellij.ide.actions;

import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

/**
 * Runs the whole create flow in one pass: it takes the view's chosen directory, lets the subclass
 * set up the dialog, and calls doCreate inside a write command named by getActionName. A missing
 * view, project or directory, or a cancelled dialog, just returns, and an
 * IncorrectOperationException becomes an error dialog titled Error. getNavigationElement is never
 * called here; the created element itself is selected. The action is shown when any selected
 * directory has a package, and when inSourceOnly is set that directory must also lie under a
 * source root.
 */
public abstract class JavaCreateTemplateInPackageAction<T extends PsiElement> extends AnAction {
    private final boolean inSourceOnly;

    protected JavaCreateTemplateInPackageAction(String text, String description, Icon icon, boolean inSourceOnly) {
        super(text, description, icon);
        this.inSourceOnly = inSourceOnly;
    }

    protected abstract void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder);

    protected abstract String getActionName(PsiDirectory directory, String newName, String templateName);

    protected abstract T doCreate(PsiDirectory dir, String className, String templateName) throws IncorrectOperationException;

    protected abstract PsiElement getNavigationElement(T createdElement);

    @Override
    public final void actionPerformed(AnActionEvent e) {
        DataContext dataContext = e.getDataContext();
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        Project project = CommonDataKeys.PROJECT.getData(dataContext);
        if (view == null || project == null) {
            return;
        }
        PsiDirectory dir = view.getOrChooseDirectory();
        if (dir == null) {
            return;
        }
        CreateFileFromTemplateDialog.Builder builder = CreateFileFromTemplateDialog.createDialog(project);
        buildDialog(project, dir, builder);
        String[] answer = builder.showAndGetNameAndTemplate();
        if (answer == null) {
            return;
        }
        String name = answer[0];
        String templateName = answer[1];
        T created;
        try {
            created = WriteCommandAction.writeCommandAction(project)
                    .withName(getActionName(dir, name, templateName))
                    .compute(() -> doCreate(dir, name, templateName));
        } catch (IncorrectOperationException ex) {
            Messages.showErrorDialog(project, ex.getMessage(), "Error");
            return;
        }
        if (created != null) {
            view.selectElement(created);
        }
    }

    @Override
    public void update(AnActionEvent e) {
        e.getPresentation().setEnabledAndVisible(isAvailable(e.getDataContext()));
    }

    /** Available in the project view on a directory that is a package (under a source root when inSourceOnly). */
    protected boolean isAvailable(DataContext dataContext) {
        Project project = CommonDataKeys.PROJECT.getData(dataContext);
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (project == null || view == null || view.getDirectories().length == 0) {
            return false;
        }
        for (PsiDirectory dir : view.getDirectories()) {
            boolean inSource = ProjectRootManager.getInstance(project).getFileIndex().getSourceRootForFile(dir.getVirtualFile()) != null;
            if ((!inSourceOnly || inSource) && JavaDirectoryService.getInstance().getPackage(dir) != null) {
                return true;
            }
        }
        return false;
    }
}
