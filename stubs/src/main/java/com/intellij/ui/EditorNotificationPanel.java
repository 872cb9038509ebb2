/*
 * Stand-in for IntelliJ's EditorNotificationPanel: the banner above an editor, a Swing panel with a
 * text and action links; a link runs the action registered under its id.
 */
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

public class EditorNotificationPanel extends JPanel {
    private final JLabel myLabel = new JLabel();
    private final List<String> myActionLabels = new ArrayList<>();

    public EditorNotificationPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(myLabel);
    }

    public String getText() {
        return myLabel.getText();
    }

    public void setText(String text) {
        myLabel.setText(text);
    }

    public JButton createActionLabel(String text, String actionId) {
        JButton link = new JButton(text);
        link.setBorderPainted(false);
        link.setContentAreaFilled(false);
        link.addActionListener(e -> {
            AnAction action = ActionManager.getInstance().getAction(actionId);
            if (action != null) {
                action.actionPerformed(AnActionEvent.createFromAnAction(action, "EditorNotificationPanel",
                        DataContext.EMPTY_CONTEXT));
            }
        });
        myActionLabels.add(text);
        add(link);
        return link;
    }

    /** The link texts, in the order they were added. */
    public List<String> getActionLabels() {
        return myActionLabels;
    }
}
