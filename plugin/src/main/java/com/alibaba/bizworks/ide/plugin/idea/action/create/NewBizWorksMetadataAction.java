/*
 * Shared base for the new-type wizard actions: each subclass supplies the dialog kinds and a fully
 * qualified annotation name, and this class creates the type from a template, then annotates and
 * imports it. buildDialog calls supplementBuilder and installs a name validator, and the chosen
 * kind's template name reaches the subclass's three-argument doCreate, which delegates to the
 * four-argument version here. update shows and enables the action only when the project's context
 * service reports both a center app and enabled state.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.create;

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService;
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil;
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle;
import com.intellij.codeInsight.daemon.JavaErrorBundle;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightClassUtil;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.actions.JavaCreateTemplateInPackageAction;
import com.intellij.java.JavaBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiRecordHeader;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NewBizWorksMetadataAction extends JavaCreateTemplateInPackageAction<PsiClass> implements DumbAware {

    public NewBizWorksMetadataAction() {
        // Text is empty, the description and the dialog title use the same bundle key, and the
        // class icon is shown.
        super("", MsgBundle.message("action.create.new.class"), PlatformIcons.CLASS_ICON, true);
    }

    @Nullable
    @Override
    protected abstract PsiClass doCreate(PsiDirectory directory, String newName, String templateName) throws IncorrectOperationException;

    @Nullable
    protected PsiClass doCreate(PsiDirectory dir, String className, String templateName, String annotationName) throws IncorrectOperationException {
        // The final false disables prompting for undefined template variables.
        final PsiClass aClass = JavaDirectoryService.getInstance().createClass(dir, className, templateName, false);
        assert aClass != null;
        final Project project = aClass.getProject();
        // Adding the annotation edits PSI, which needs write access, so it runs as one undoable
        // write command after the file exists.
        WriteCommandAction.runWriteCommandAction(project, () -> addAnnotation(aClass, annotationName, className));

        return aClass;
    }

    @Nullable
    protected abstract void supplementBuilder(CreateFileFromTemplateDialog.Builder builder);

    @Override
    protected void buildDialog(@NotNull Project project, @NotNull PsiDirectory directory, @NotNull CreateFileFromTemplateDialog.Builder builder) {
        builder.setTitle(MsgBundle.message("action.create.new.class"));
        // Subclasses register their kinds first; the validator below applies to all of them.
        supplementBuilder(builder);
        // The language level is read once per dialog and decides which identifiers count as
        // restricted.
        final LanguageLevel level = PsiUtil.getLanguageLevel(directory);
        builder.setValidator(new InputValidatorEx() {
            @Override
            public String getErrorText(String inputString) {
                // Empty input skips this check; for example "a.b.Order" passes, while "1x" fails
                // here.
                if (inputString.length() > 0 && !PsiNameHelper.getInstance(project).isQualifiedName(inputString)) {
                    return "This is not a valid Java qualified name";
                }
                // For "a.b.var" the short name is "var", so only the last segment is tested
                // against the restricted identifiers.
                String shortName = StringUtil.getShortName(inputString);
                if (HighlightClassUtil.isRestrictedIdentifier(shortName, level)) {
                    return JavaErrorBundle.message("restricted.identifier", shortName);
                }
                return null;
            }

            @Override
            public boolean checkInput(String inputString) {
                // Always returning true keeps the OK button enabled; errors appear through
                // getErrorText, and canClose blocks closing.
                return true;
            }

            @Override
            public boolean canClose(String inputString) {
                // Blank input passes getErrorText but is still refused here.
                return !StringUtil.isEmptyOrSpaces(inputString) && getErrorText(inputString) == null;
            }
        });
    }

    @Override
    protected @NlsContexts.Command String getActionName(PsiDirectory directory, @NotNull String newName, String templateName) {
        final PsiPackage targetPackage = JavaDirectoryService.getInstance().getPackage(directory);
        // With no package the prefix is empty, so the command name is just the new name.
        return JavaBundle.message("progress.creating.class", StringUtil.getQualifiedName(targetPackage == null ? "" : targetPackage.getQualifiedName(), newName));
    }

    @Nullable
    @Override
    protected PsiElement getNavigationElement(@NotNull PsiClass createdClass) {
        // For records the caret goes to the last child of the record header; for other types, to
        // the opening brace of the body.
        if (createdClass.isRecord()) {
            final PsiRecordHeader header = createdClass.getRecordHeader();
            if (header != null) {
                return header.getLastChild();
            }
        }
        return createdClass.getLBrace();
    }

    private void addAnnotation(PsiClass psiClass, String annotationQualifiedName, String title) {
        final Project project = psiClass.getProject();
        // With no dot, lastIndexOf gives -1, so the whole string is kept; "x.y.DomainEvent"
        // becomes "DomainEvent".
        String annotationName = annotationQualifiedName.substring(annotationQualifiedName.lastIndexOf(".") + 1);

        // 创建注解
        String annotationText = "@" + annotationName + "(name = \"" + title + "\", desc = \"" + title + "\")";
        PsiAnnotation annotation = JavaPsiFacade.getInstance(project).getElementFactory().createAnnotationFromText(annotationText, null);

        // 将注解添加到类上
        PsiModifierList modifierList = psiClass.getModifierList();
        assert modifierList != null;
        // Inserting before the first child puts the annotation ahead of modifiers such as public.
        modifierList.addBefore(annotation, modifierList.getFirstChild());

        // 自动添加 import 语句
        PsiFile containingFile = psiClass.getContainingFile();
        // The simple annotation name only resolves once the import is added, which is done only
        // for Java files.
        if (containingFile instanceof PsiJavaFile) {
            PsiJavaFile javaFile = (PsiJavaFile) containingFile;
            ActionUtil.addImport(project, javaFile, annotationQualifiedName);
        }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        DataContext dataContext = e.getDataContext();
        Presentation presentation = e.getPresentation();
        // If the action was already disabled, it stays that way and the checks below are skipped.
        if (!presentation.isEnabled()) {
            return;
        }

        final Project project = e.getProject();
        if (project == null) {
            presentation.setEnabledAndVisible(false);
            return;
        }

        boolean enable = isAvailable(dataContext);
        BizWorksContextService bizWorksContextService = project.getService(BizWorksContextService.class);
        // All three conditions must hold; otherwise the action is both disabled and hidden.
        presentation.setEnabledAndVisible(bizWorksContextService.isCenterApp() && enable && bizWorksContextService.isBizWorksEnable());
    }

}
