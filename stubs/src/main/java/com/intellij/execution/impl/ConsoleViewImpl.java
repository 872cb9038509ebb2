/*
 * Stand-in for IntelliJ's ConsoleViewImpl: a console as a Swing text pane. Printed text is appended
 * in its content type's colour and echoed to standard output; links are underlined and run their
 * HyperlinkInfo when clicked.
 */
package com.intellij.execution.impl;

import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ConsoleViewPlace;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows printed text in a Swing text pane, appending it on the event thread, and also echoes every
 * print to standard output, or to standard error for the two error types, which IntelliJ's console
 * does not do. createConsoleActions offers only a clear action, and dispose only forgets the
 * recorded links. A click inside a link's recorded range runs its navigate with the console's
 * project.
 */
public class ConsoleViewImpl implements Disposable {
    private static final ConsoleViewPlace DEFAULT_PLACE = new ConsoleViewPlace("Console");

    private final Project project;
    private final boolean viewer;
    private final JTextPane textPane = new JTextPane();
    private final JScrollPane component = new JScrollPane(textPane);
    /** [start, end) ranges of the document holding a link, with what the link does. */
    private final List<Object[]> links = new ArrayList<>();

    public ConsoleViewImpl(Project project, boolean viewer) {
        this.project = project;
        this.viewer = viewer;
        textPane.setEditable(false);
        textPane.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                HyperlinkInfo info = linkAt(textPane.viewToModel2D(e.getPoint()));
                if (info != null) {
                    info.navigate(ConsoleViewImpl.this.project);
                }
            }
        });
    }

    public ConsoleViewPlace getPlace() {
        return DEFAULT_PLACE;
    }

    public boolean isViewer() {
        return viewer;
    }

    public JComponent getComponent() {
        return component;
    }

    public JComponent getPreferredFocusableComponent() {
        return textPane;
    }

    public void print(String text, ConsoleViewContentType contentType) {
        print(text, contentType, null);
    }

    public void print(String text, ConsoleViewContentType contentType, HyperlinkInfo info) {
        if (contentType == ConsoleViewContentType.ERROR_OUTPUT || contentType == ConsoleViewContentType.LOG_ERROR_OUTPUT) {
            System.err.print(text);
        } else {
            System.out.print(text);
        }
        onEdt(() -> append(text, contentType, info));
    }

    public void printHyperlink(String text, HyperlinkInfo info) {
        print(text, ConsoleViewContentType.NORMAL_OUTPUT, info);
    }

    public void scrollToEnd() {
        onEdt(() -> textPane.setCaretPosition(textPane.getDocument().getLength()));
    }

    public void clear() {
        onEdt(() -> {
            textPane.setText("");
            synchronized (links) {
                links.clear();
            }
        });
    }

    /** The console's toolbar actions: clear all. */
    public AnAction[] createConsoleActions() {
        return new AnAction[]{new AnAction("Clear All") {
            @Override
            public void actionPerformed(AnActionEvent e) {
                clear();
            }
        }};
    }

    /** The text shown so far. */
    public String getText() {
        return textPane.getText();
    }

    @Override
    public void dispose() {
        synchronized (links) {
            links.clear();
        }
    }

    private void append(String text, ConsoleViewContentType contentType, HyperlinkInfo info) {
        Document document = textPane.getDocument();
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        if (contentType != null && contentType.getForeground() != null) {
            StyleConstants.setForeground(attributes, contentType.getForeground());
        }
        if (info != null) {
            StyleConstants.setUnderline(attributes, true);
        }
        int start = document.getLength();
        try {
            document.insertString(start, text, attributes);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        if (info != null) {
            synchronized (links) {
                links.add(new Object[]{start, start + text.length(), info});
            }
        }
    }

    private HyperlinkInfo linkAt(int offset) {
        synchronized (links) {
            for (Object[] link : links) {
                if (offset >= (Integer) link[0] && offset < (Integer) link[1]) {
                    return (HyperlinkInfo) link[2];
                }
            }
        }
        return null;
    }

    private static void onEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
