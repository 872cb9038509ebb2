/*
 * Stand-in for IntelliJ's CreateFileFromTemplateDialog: asks for the name and kind (template) of a new
 * file. A Swing dialog with a name field and a kind list; answers queued by the launcher's `answer`
 * command are typed into it instead; else, without a display, it prints what it would ask and answers
 * "cancel".
 */
package com.intellij.ide.actions;

import com.alibaba.bizworks.host.Answer;
import com.alibaba.bizworks.host.Answers;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.InputValidatorEx;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a new file's name and kind with a Swing option dialog instead of IntelliJ's dialog, and
 * createDialog ignores its project. Before anything is shown, answers queued in Answers are filled
 * into an unshown panel one by one. A non-OK answer cancels, and a name that passes both validator
 * checks is returned with the selected kind's template name, which is null when no kinds were
 * added. A refused name prints the validator's error and takes the next answer, cancelling when
 * none is left. Without a display it prints the title and kinds and gives null. Otherwise the
 * dialog runs on the event thread and reopens after each refused name.
 */
public class CreateFileFromTemplateDialog {
    private CreateFileFromTemplateDialog() {
    }

    public static Builder createDialog(Project project) {
        return new SwingBuilder();
    }

    /** What the creating action sets up before the dialog is shown. */
    public interface Builder {
        Builder setTitle(String title);

        Builder setValidator(InputValidator validator);

        Builder addKind(String kind, Icon icon, String templateName);

        /** Shows the dialog; the entered name and the chosen kind's template name, or null if cancelled. */
        String[] showAndGetNameAndTemplate();
    }

    private static final class Kind {
        final String name;
        final Icon icon;
        final String templateName;

        Kind(String name, Icon icon, String templateName) {
            this.name = name;
            this.icon = icon;
            this.templateName = templateName;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static final class SwingBuilder implements Builder {
        private String title = "";
        private InputValidator validator;
        private final List<Kind> kinds = new ArrayList<>();

        @Override
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public Builder setValidator(InputValidator validator) {
            this.validator = validator;
            return this;
        }

        @Override
        public Builder addKind(String kind, Icon icon, String templateName) {
            kinds.add(new Kind(kind, icon, templateName));
            return this;
        }

        @Override
        public String[] showAndGetNameAndTemplate() {
            Answer queued = Answers.next();
            if (queued != null) {
                return answer(queued);
            }
            if (GraphicsEnvironment.isHeadless()) {
                StringBuilder line = new StringBuilder("[dialog] ").append(title).append(": name? kinds:");
                kinds.forEach(k -> line.append(' ').append(k.name).append('(').append(k.templateName).append(')'));
                System.out.println(line.append(" -> cancel (headless)"));
                return null;
            }
            String[][] answer = new String[1][];
            Runnable show = () -> answer[0] = ask();
            if (SwingUtilities.isEventDispatchThread()) {
                show.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(show);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
            return answer[0];
        }

        /**
         * Queued answers typed in as the user would: the name (and the kind) filled in, then the button; a name the
         * validator refuses gets its message printed and the dialog takes the next answer, cancelled when there is none.
         */
        private String[] answer(Answer answer) {
            JTextField nameField = new JTextField(30);
            JComboBox<Kind> kindBox = new JComboBox<>(kinds.toArray(new Kind[0]));
            JPanel panel = panel(nameField, kindBox);
            for (; answer != null; answer = Answers.next()) {
                Answers.fill(panel, answer.getValues());
                String name = nameField.getText();
                System.out.println("[dialog] " + title + ": " + answer.getValues() + " " + answer.getButton());
                if (!answer.getOk()) {
                    return null;
                }
                if (validator == null || (validator.checkInput(name) && validator.canClose(name))) {
                    Kind kind = (Kind) kindBox.getSelectedItem();
                    return new String[]{name, kind == null ? null : kind.templateName};
                }
                String error = validator instanceof InputValidatorEx ? ((InputValidatorEx) validator).getErrorText(name) : null;
                System.out.println("[dialog] " + title + ": " + (error != null ? error : "Invalid name: " + name));
            }
            System.out.println("[dialog] " + title + ": cancel (no more answers)");
            return null;
        }

        private String[] ask() {
            JTextField nameField = new JTextField(30);
            JComboBox<Kind> kindBox = new JComboBox<>(kinds.toArray(new Kind[0]));
            JPanel panel = panel(nameField, kindBox);
            while (true) {
                int choice = JOptionPane.showConfirmDialog(null, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                if (choice != JOptionPane.OK_OPTION) {
                    return null;
                }
                String name = nameField.getText();
                if (validator == null || (validator.checkInput(name) && validator.canClose(name))) {
                    Kind kind = (Kind) kindBox.getSelectedItem();
                    return new String[]{name, kind == null ? null : kind.templateName};
                }
                String error = validator instanceof InputValidatorEx ? ((InputValidatorEx) validator).getErrorText(name) : null;
                JOptionPane.showMessageDialog(null, error != null ? error : "Invalid name: " + name, title, JOptionPane.ERROR_MESSAGE);
            }
        }

        /** The name field, then the kind list when there are kinds. */
        private JPanel panel(JTextField nameField, JComboBox<Kind> kindBox) {
            kindBox.setRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                    JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, selected, focus);
                    if (value instanceof Kind) {
                        label.setText(((Kind) value).name);
                        label.setIcon(((Kind) value).icon);
                    }
                    return label;
                }
            });
            JPanel panel = new JPanel(new GridLayout(0, 1));
            panel.add(new JLabel("Name:"));
            panel.add(nameField);
            if (!kinds.isEmpty()) {
                panel.add(kindBox);
            }
            return panel;
        }
    }
}
