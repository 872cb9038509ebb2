/*
 * Stand-in for IntelliJ's DialogWrapper: the base of the plug-in's dialogs, a real Swing JDialog with
 * the subclass's center panel and its actions as buttons (OK/Cancel by default). An answer queued by the
 * launcher's `answer` command fills it and presses its button instead; else, without a display
 * (headless), show() prints the title and cancels it through its own cancel path.
 */
package com.intellij.openapi.ui;

import com.alibaba.bizworks.host.Answer;
import com.alibaba.bizworks.host.Answers;
import com.intellij.openapi.project.Project;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;

/**
 * Unlike IntelliJ's version, the JDialog has no owner window and is built lazily by dialog() on
 * first need. An answer queued through Answers is consumed by show() before any window is made,
 * and the chosen button's action runs as if pressed.
 */
public abstract class DialogWrapper {
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;
    public static final int CLOSE_EXIT_CODE = CANCEL_EXIT_CODE;
    public static final int NEXT_USER_EXIT_CODE = 2;

    protected final Project myProject;
    private String myTitle = "";
    private boolean myModal = true;
    private int myExitCode = CANCEL_EXIT_CODE;
    private JComponent myCenterPanel;
    private JDialog myDialog;

    private final Action myOKAction = new AbstractAction("OK") {
        @Override
        public void actionPerformed(ActionEvent e) {
            List<ValidationInfo> problems = doValidateAll();
            if (!problems.isEmpty()) {
                // Only the first failed check is shown, and in a separate message box. IntelliJ
                // instead marks each problem inside the dialog, next to its component.
                showValidation(problems.get(0));
                return;
            }
            doOKAction();
        }
    };
    private final Action myCancelAction = new AbstractAction("Cancel") {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCancelAction(e);
        }
    };

    protected DialogWrapper(Project project) {
        this(project, true);
    }

    /**
     * canBeParent is ignored here and the project is only stored. IntelliJ uses them to choose the
     * dialog's parent window; here dialog() always passes a null owner.
     */
    protected DialogWrapper(Project project, boolean canBeParent) {
        myProject = project;
    }

    protected DialogWrapper(boolean canBeParent) {
        this(null, canBeParent);
    }

    /** Builds the content: the subclass's center panel. */
    protected void init() {
        myCenterPanel = createCenterPanel();
    }

    protected abstract JComponent createCenterPanel();

    protected Action[] createActions() {
        return new Action[]{getOKAction(), getCancelAction()};
    }

    /** What Escape and closing the window do. */
    protected ActionListener createCancelAction() {
        return e -> doCancelAction(e);
    }

    protected Action getOKAction() {
        return myOKAction;
    }

    protected Action getCancelAction() {
        return myCancelAction;
    }

    public void setOKButtonText(String text) {
        myOKAction.putValue(Action.NAME, text);
    }

    public void setCancelButtonText(String text) {
        myCancelAction.putValue(Action.NAME, text);
    }

    /** The problems that keep OK from closing the dialog: by default the checks of a UI DSL panel. */
    protected List<ValidationInfo> doValidateAll() {
        if (myCenterPanel instanceof DialogPanel) {
            return ((DialogPanel) myCenterPanel).validateAll();
        }
        return Collections.emptyList();
    }

    private void showValidation(ValidationInfo problem) {
        if (myDialog == null) {
            System.out.println("Dialog " + myTitle + ": " + problem.message);
            return;
        }
        javax.swing.JOptionPane.showMessageDialog(myDialog, problem.message, myTitle,
                problem.warning ? javax.swing.JOptionPane.WARNING_MESSAGE : javax.swing.JOptionPane.ERROR_MESSAGE);
        if (problem.component != null) {
            problem.component.requestFocusInWindow();
        }
    }

    protected void doOKAction() {
        close(OK_EXIT_CODE);
    }

    public void doCancelAction(AWTEvent source) {
        doCancelAction();
    }

    public void doCancelAction() {
        close(CANCEL_EXIT_CODE);
    }

    public void close(int exitCode) {
        myExitCode = exitCode;
        if (myDialog != null) {
            myDialog.dispose();
        }
    }

    public int getExitCode() {
        return myExitCode;
    }

    public boolean isOK() {
        return myExitCode == OK_EXIT_CODE;
    }

    public String getTitle() {
        return myTitle;
    }

    public void setTitle(String title) {
        myTitle = title;
        if (myDialog != null) {
            myDialog.setTitle(title);
        }
    }

    public boolean isModal() {
        return myModal;
    }

    public void setModal(boolean modal) {
        myModal = modal;
    }

    /** The dialog's size: by default what its content asks for. */
    public Dimension getPreferredSize() {
        JDialog dialog = dialog();
        return dialog == null ? null : dialog.getPreferredSize();
    }

    /** The key the IDE remembers the size under; unused here. */
    protected String getDimensionServiceKey() {
        return null;
    }

    public JComponent getContentPanel() {
        return myCenterPanel;
    }

    public Window getWindow() {
        return dialog();
    }

    public boolean isShowing() {
        return myDialog != null && myDialog.isShowing();
    }

    public void pack() {
        JDialog dialog = dialog();
        if (dialog != null) {
            dialog.pack();
        }
    }

    public void show() {
        myExitCode = CANCEL_EXIT_CODE;
        Answer answer = Answers.next();
        if (answer != null) {
            answer(answer);
            return;
        }
        JDialog dialog = dialog();
        if (dialog == null) {
            System.out.println("Dialog " + myTitle + " (no display): Cancel");
            doCancelAction();
            return;
        }
        dialog.pack();
        Dimension size = getPreferredSize();
        if (size != null) {
            dialog.setSize(size);
        }
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /** A queued answer: its values typed into the fields, then its button pressed (OK validates first). */
    private void answer(Answer answer) {
        if (myCenterPanel == null) {
            init();
        }
        if (myCenterPanel != null) {
            Answers.fill(myCenterPanel, answer.getValues());
        }
        System.out.println("Dialog " + myTitle + ": " + (myCenterPanel == null ? "" : String.join(" | ", Answers.texts(myCenterPanel)))
                + " -> " + answer.getValues() + " " + answer.getButton());
        if (myCenterPanel != null) {
            Answers.treeRows(myCenterPanel).forEach(row -> System.out.println("Dialog " + myTitle + " " + row));
        }
        Action chosen = answer.getOk() ? getOKAction() : getCancelAction();
        boolean named = false;
        for (Action action : createActions()) {
            if (action != null && answer.getButton().equalsIgnoreCase(String.valueOf(action.getValue(Action.NAME)))) {
                chosen = action;
                named = true;
            }
        }
        javax.swing.AbstractButton inPanel = named || myCenterPanel == null ? null : Answers.button(myCenterPanel, answer.getButton());
        if (inPanel != null) {
            inPanel.doClick(0);
            return;
        }
        chosen.actionPerformed(new ActionEvent(myCenterPanel == null ? this : myCenterPanel, ActionEvent.ACTION_PERFORMED, answer.getButton()));
    }

    public boolean showAndGet() {
        show();
        return isOK();
    }

    private JDialog dialog() {
        if (myDialog != null || GraphicsEnvironment.isHeadless()) {
            return myDialog;
        }
        if (myCenterPanel == null) {
            init();
        }
        JDialog dialog = new JDialog((Window) null, myTitle);
        dialog.setModal(myModal);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        ActionListener cancel = createCancelAction();
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (cancel != null) {
                    cancel.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "close"));
                }
            }
        });
        if (cancel != null) {
            dialog.getRootPane().registerKeyboardAction(cancel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        JPanel content = new JPanel(new BorderLayout());
        if (myCenterPanel != null) {
            content.add(myCenterPanel, BorderLayout.CENTER);
        }
        Action[] actions = createActions();
        if (actions != null && actions.length > 0) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            for (Action action : actions) {
                if (action != null) {
                    JButton button = new JButton(action);
                    buttons.add(button);
                    if (action == myOKAction) {
                        dialog.getRootPane().setDefaultButton(button);
                    }
                }
            }
            content.add(buttons, BorderLayout.SOUTH);
        }
        dialog.setContentPane(content);
        myDialog = dialog;
        return dialog;
    }
}
